/*
 * Exercises the chat end to end against StandInServer. abrirChat starts the app, waits for the
 * home feed to report a chat module, and opens the chat with the server either up or down. The
 * name dialog must be accepted before history loads and messages can be sent. The live test then
 * starts ServicioChat from the intent the chat requested, so other listeners' messages refresh the
 * open chat or, once it is closed, post a notification. The other tests cover empty input and a
 * missing server.
 */
package componentes.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import api.PreferenceStore;

import aplicacion.AppTestBase;
import aplicacion.HomeFragment;
import aplicacion.Iniciar;
import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import servicios.ServicioChat;

public class ChatFragmentTest extends AppTestBase {

    /** The home feed, then its chat menu item (shown once the feed brought a chat module). */
    private static Activity abrirChat(boolean servidor) {
        // startNext returns the activity that Iniciar launches next.
        Activity main = startNext(Robolectric.buildActivity(Iniciar.class).setup().get());
        waitFor(() -> HomeFragment.chatAvailable == 1);
        // The chat item's visibility depends on chatAvailable, so the menu is rebuilt after the
        // feed sets it and idled before the check.
        main.invalidateOptionsMenu();
        idle(50);
        assertTrue(TuRadioInfo.toolbar.getMenu().findItem(R.id.chat).isVisible());
        // Stopping the server here, after the feed has loaded but before the chat opens, makes
        // only the chat's own requests fail.
        if (!servidor) {
            StandInServer.stop();
        }
        TuRadioInfo.toolbar.getMenu().performIdentifierAction(R.id.chat, 0);
        idle(50);
        return main;
    }

    private static Dialog dialogoNombre() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static List<String> historial(Activity main) {
        return texts(main.findViewById(R.id.datosContenedor));
    }

    private static void escribirYEnviar(Activity main, String mensaje) {
        ((EditText) main.findViewById(R.id.mensaje)).setText(mensaje);
        main.findViewById(R.id.Login).performClick();
    }

    /** Another listener writes in the chat. */
    private static void otroOyente(String mensaje) throws Exception {
        // Posts straight to the chat's send endpoint as a form body, the way another client would,
        // without going through the app under test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://1903.radioporweb.com/?modulo=chat&accion=enviar").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("name=Pedro&comment=" + mensaje).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void chatEnVivo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = abrirChat(true);
        Dialog dialog = dialogoNombre();
        ((EditText) dialog.findViewById(R.id.nombre)).setText("Ana");
        // Btneliminar is the dialog's accept button: a non-empty name closes the dialog and is
        // saved as CCHATID.
        dialog.findViewById(R.id.Btneliminar).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Ana", PreferenceStore.getInstance().getPref(app, "CCHATID"));
        waitFor(() -> historial(main).contains("Saludos desde el barrio norte."));

        // The chat service, started by the chat as the system would.
        Intent inicio;
        // Started services are queued in order, so entries are drained until the ServicioChat one
        // appears.
        do {
            inicio = shadowOf(app).getNextStartedService();
        } while (!inicio.getComponent().getClassName().equals(ServicioChat.class.getName()));
        // The service is built with that same intent and given start id 1, then its connection is
        // awaited through the radioi log.
        ServiceController<ServicioChat> servicio = Robolectric.buildService(ServicioChat.class, inicio).create().startCommand(0, 1);
        waitFor(() -> ShadowLog.getLogsForTag("radioi").stream().anyMatch(l -> l.msg.startsWith("Status: Connected")));

        // Each reload of the history rebuilds the list row by row, so it passes once through one row.
        RecyclerView.Adapter<?> lista = ((RecyclerView) main.findViewById(R.id.datosContenedor)).getAdapter();
        // A one-element array, so the anonymous observer can increment it.
        int[] recargas = {0};
        lista.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Counting only the changes made at one item counts each reload once, whatever the
                // history's length.
                if (lista.getItemCount() == 1) {
                    recargas[0]++;
                }
            }
        });
        escribirYEnviar(main, "Hola radio");
        waitFor(() -> historial(main).contains("Hola radio"));
        // A successful send clears the input field.
        assertEquals("", ((EditText) main.findViewById(R.id.mensaje)).getText().toString());
        // The message started two reloads, the send's own and the websocket's "CHAT", each on its own
        // queue: both come back before the other listener writes, or an older one could land last.
        waitFor(() -> recargas[0] == 2);

        // The server's announcement reaches the service, whose "CHAT" refreshes the open chat.
        otroOyente("Saludos de Pedro");
        waitFor(() -> historial(main).contains("Saludos de Pedro"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the chat is in front, the announcement refreshes it and posts no notification.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // Out of the chat, an announcement posts the notification instead.
        main.onBackPressed();
        idle(50);
        otroOyente("Alguien lee?");
        waitFor(() -> shadowOf(nm).getNotification(547) != null);
        assertEquals("Tienes Nuevos Mensajes", shadowOf(shadowOf(nm).getNotification(547)).getContentText());

        // The service ends with its connection; restarted as sticky (no intent), it connects again.
        servicio.destroy();
        // Destroying the service drops its connection, which is logged under the aaaaa tag.
        waitFor(() -> ShadowLog.getLogsForTag("aaaaa").stream().anyMatch(l -> l.msg.equals("Connection lost.")));
        // A fresh service is started with a null intent, as the system does for a sticky restart;
        // the log is cumulative, so the wait is for a second Connected line.
        Robolectric.buildService(ServicioChat.class).create().get().onStartCommand(null, 0, 1);
        waitFor(() -> ShadowLog.getLogsForTag("radioi").stream().filter(l -> l.msg.startsWith("Status: Connected")).count() == 2);
    }

    @Test
    public void nombreYMensajeVaciosNoSeEnvian() {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = abrirChat(true);
        Dialog dialog = dialogoNombre();
        // An empty name shows a toast, keeps the dialog open and leaves CCHATID empty.
        dialog.findViewById(R.id.Btneliminar).performClick();
        assertEquals("Escribe tu Nombre.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("", PreferenceStore.getInstance().getPref(app, "CCHATID"));

        ((EditText) dialog.findViewById(R.id.nombre)).setText("Ana");
        dialog.findViewById(R.id.Btneliminar).performClick();
        escribirYEnviar(main, "");
        assertEquals("Escribe un Mensaje.", ShadowToast.getTextOfLatestToast());
        // An empty message is rejected before any request, so the send button never gets disabled.
        assertTrue(main.findViewById(R.id.Login).isEnabled());
    }

    @Test
    public void sinServidorAvisaYNoEnvia() {
        try {
            Activity main = abrirChat(false);
            Dialog dialog = dialogoNombre();
            ((EditText) dialog.findViewById(R.id.nombre)).setText("Ana");
            dialog.findViewById(R.id.Btneliminar).performClick();
            waitFor(() -> "Sin Conexión a Internet".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(historial(main).contains("No es posible cargar el CHAT."));

            escribirYEnviar(main, "Hola radio");
            // Sending disables the button until the failed request returns and re-enables it; the
            // unsent text stays in the field.
            assertFalse(main.findViewById(R.id.Login).isEnabled());
            waitFor(() -> main.findViewById(R.id.Login).isEnabled());
            assertEquals("ERROR! al enviar.", ShadowToast.getTextOfLatestToast());
            assertEquals("Hola radio", ((EditText) main.findViewById(R.id.mensaje)).getText().toString());
        } finally {
            // Restarts the server even if an assertion fails, since abrirChat stopped it.
            StandInServer.start();
        }
    }
}
