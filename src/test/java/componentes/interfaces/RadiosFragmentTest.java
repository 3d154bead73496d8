/*
 * Follows the chat notification into the app. The notification posted by ServicioChat carries a
 * pending intent, and launching TuRadioInfo with its saved intent opens RadiosFragment with the
 * live chat, stacked over the home page.
 */
package componentes.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import aplicacion.HomeFragment;
import aplicacion.SeccionesBase;
import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import servicios.ServicioChat;

public class RadiosFragmentTest extends SeccionesBase {

    @Test
    public void laNotificacionDelChatAbreLaAppEnRadiosFragment() {
        TuRadioInfo main = abrir();
        // showNotification is called directly on a service that was only created, and the
        // notification is then read back under id 547.
        Robolectric.buildService(ServicioChat.class).create().get().showNotification();
        NotificationManager avisos = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification aviso = shadowOf(avisos).getNotification(547);
        // getSavedIntent gives the intent wrapped by the notification's content PendingIntent,
        // which is launched here as the system would on a tap.
        Intent abre = shadowOf(aviso.contentIntent).getSavedIntent();

        TuRadioInfo app = Robolectric.buildActivity(TuRadioInfo.class, abre).setup().get();
        RadiosFragment seccion = (RadiosFragment) seccion(app);
        assertEquals("radios", seccion.getTag());
        // It shows the live chat with its messages (other tests may have added newer ones).
        RecyclerView mensajes = seccion.getView().findViewById(R.id.datosContenedor);
        waitFor(() -> !texts(mensajes).isEmpty());
        // This row would mean the chat failed to load.
        assertFalse(texts(mensajes).contains("No es posible cargar el CHAT."));
        assertEquals("CHAT!!!", String.valueOf(TuRadioInfo.toolbar.getSubtitle()));

        // It is stacked over the home page.
        app.onBackPressed();
        assertTrue(seccion(app) instanceof HomeFragment);
    }
}
