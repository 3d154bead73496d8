package aplicacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import api.PreferenceStore;

import com.turadioinfo.app251903radiovision.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

public class IniciarTest extends AppTestBase {

    @Test
    public void sinServidorMuestraReintentarYReiniciaElSplash() {
        StandInServer.stop();
        try {
            Iniciar splash = Robolectric.buildActivity(Iniciar.class).setup().get();
            waitFor(() -> splash.findViewById(R.id.error).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());

            splash.findViewById(R.id.vol).performClick();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(Iniciar.class.getName(), next.getComponent().getClassName());
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void guardaLaConfiguracionYAbreLaPantallaPrincipal() throws Exception {
        Iniciar splash = Robolectric.buildActivity(Iniciar.class).setup().get();
        Activity next = startNext(splash);
        assertEquals(TuRadioInfo.class, next.getClass());
        assertTrue(splash.isFinishing());

        PreferenceStore p = PreferenceStore.getInstance();
        JSONObject api = new JSONObject(p.getPref(splash, "INDEX")).getJSONObject("api");
        assertEquals("Radio Vision", api.getString("web"));
        assertEquals(p.getPref(splash, "INDEX"), p.getPref(splash, "RADIOS"));
        String[][] claves = {{"color", "COLOR"}, {"dominio", "DOMINIO"}, {"id", "IDCLIENTE"}, {"id", "CLIENTE"},
            {"web", "NOMBRE"}, {"audio", "STREAMING"}, {"logo_cliente", "LOGO"}, {"fondo", "FONDOOK"},
            {"sitio_detalles", "DETALLES_WEB"}, {"tel", "TELEFONO"}, {"contactos", "CONTACTOS"},
            {"diario", "DIARIO"}, {"basico", "PLAYER_UNI"}, {"whatsapp", "whatsapp"}};
        for (String[] c : claves) {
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
            assertEquals("", PreferenceStore.getInstance().getPref(splash, "NOMBRE"));
            aviso.findViewById(R.id.cerrar).performClick();
            assertTrue(aviso.isFinishing());
        } finally {
            StandInServer.configurar("suspendido", null);
        }
    }
}
