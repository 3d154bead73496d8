/*
 * Tests Iniciar, the splash, on three kinds of server answer. No answer or a non-JSON page must
 * show the error view with a retry that starts Iniciar again. A normal answer must store the API
 * fields in preferences and open TuRadioInfo, and a suspended station must open Suspendido. Each
 * test changes StandInServer only inside try and restores it in finally.
 */
package aplicacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import api.PreferenceStore;

import com.sun.net.httpserver.HttpServer;
import com.turadioinfo.app251903radiovision.R;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

public class IniciarTest extends AppTestBase {

    @Test
    public void sinServidorOSinJsonMuestraReintentarYReiniciaElSplash() throws Exception {
        // With StandInServer stopped the request gets no answer, so the splash must hide its
        // progress bar and show the error.
        StandInServer.stop();
        HttpServer html = null;
        try {
            Iniciar splash = Robolectric.buildActivity(Iniciar.class).setup().get();
            waitFor(() -> splash.findViewById(R.id.error).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());

            splash.findViewById(R.id.vol).performClick();
            // Tapping vol asks for Iniciar itself, which restarts the splash.
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(Iniciar.class.getName(), next.getComponent().getClassName());

            // a server that answers with a page that is not JSON
            html = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            html.createContext("/", ex -> {
                byte[] b = "<html><body>Error</body></html>".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            html.start();
            Iniciar otro = Robolectric.buildActivity(Iniciar.class).setup().get();
            waitFor(() -> otro.findViewById(R.id.error).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, otro.findViewById(R.id.progressBar).getVisibility());
        } finally {
            if (html != null) {
                // stop(0) closes the server without waiting for exchanges to finish.
                html.stop(0);
            }
            // Restarted here so that later tests find it running.
            StandInServer.start();
        }
    }

    @Test
    public void guardaLaConfiguracionYAbreLaPantallaPrincipal() throws Exception {
        // a colour stored empty, as read back from the preferences file (not the literal "")
        PreferenceStore.getInstance().putPref(RuntimeEnvironment.getApplication(), new String(""), "COLOR");
        Iniciar splash = Robolectric.buildActivity(Iniciar.class).setup().get();
        Activity next = startNext(splash);
        assertEquals(TuRadioInfo.class, next.getClass());
        // The splash finishes once it has started the main screen.
        assertTrue(splash.isFinishing());

        PreferenceStore p = PreferenceStore.getInstance();
        JSONObject api = new JSONObject(p.getPref(splash, "INDEX")).getJSONObject("api");
        assertEquals("Radio Vision", api.getString("web"));
        // RADIOS holds the same JSON text as INDEX.
        assertEquals(p.getPref(splash, "INDEX"), p.getPref(splash, "RADIOS"));
        // Pairs of API key and preference key. id is stored under both IDCLIENTE and CLIENTE, and
        // the empty colour stored above must be replaced by the API value.
        String[][] claves = {{"color", "COLOR"}, {"dominio", "DOMINIO"}, {"id", "IDCLIENTE"}, {"id", "CLIENTE"},
            {"web", "NOMBRE"}, {"audio", "STREAMING"}, {"logo_cliente", "LOGO"}, {"fondo", "FONDOOK"},
            {"sitio_detalles", "DETALLES_WEB"}, {"tel", "TELEFONO"}, {"contactos", "CONTACTOS"},
            {"diario", "DIARIO"}, {"basico", "PLAYER_UNI"}, {"whatsapp", "whatsapp"}};
        for (String[] c : claves) {
            // The preference key is the failure message, naming the field that differs.
            assertEquals(c[1], api.getString(c[0]), p.getPref(splash, c[1]));
        }
    }

    @Test
    public void emisoraSuspendidaAbreElAvisoQueSeCierraConSuBoton() {
        StandInServer.configurar("suspendido", "si");
        try {
            Iniciar splash = Robolectric.buildActivity(Iniciar.class).setup().get();
            Activity aviso = startNext(splash);
            assertEquals(Suspendido.class, aviso.getClass());
            assertTrue(splash.isFinishing());
            // NOMBRE must read back as empty on this path.
            assertEquals("", PreferenceStore.getInstance().getPref(splash, "NOMBRE"));
            aviso.findViewById(R.id.cerrar).performClick();
            assertTrue(aviso.isFinishing());
        } finally {
            StandInServer.configurar("suspendido", null);
        }
    }
}
