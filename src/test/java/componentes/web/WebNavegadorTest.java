/*
 * Checks that choosing MENSAJES starts WebNavegador, whose WebView loads the station's domain with
 * the messages page's query, and whose title is the station name.
 */
package componentes.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import aplicacion.SeccionesBase;
import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import org.junit.Test;

public class WebNavegadorTest extends SeccionesBase {

    @Test
    public void elCajonMensajesMuestraSuPaginaWeb() {
        TuRadioInfo main = abrir();
        cajon(main, "MENSAJES");
        // The entry starts its own activity rather than swapping a fragment; startNext returns
        // that activity.
        Activity web = startNext(main);
        assertEquals(WebNavegador.class, web.getClass());
        idle(100);
        WebView pagina = web.findViewById(R.id.webView1);
        // The station's domain (pref DOMINIO) and the drawer's page.
        assertEquals("http://www.radio.example?modulo=facebook&mensajes=app", shadowOf(pagina).getLastLoadedUrl());
        assertEquals("Radio Vision", web.getTitle().toString());
    }
}
