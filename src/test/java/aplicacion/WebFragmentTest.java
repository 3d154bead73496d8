/*
 * Opens the home feed's MENSAJES module button and checks that its page loads in a GenericDialog
 * whose toolbar reads VOLVER. It also checks that only a failure of the main frame replaces the
 * page with the error page.
 */
package aplicacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.turadioinfo.app251903radiovision.R;

import elementos.dialogos.GenericDialog;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class WebFragmentTest extends SeccionesBase {

    @Test
    public void elBotonDelModuloWebAbreSuPaginaEnElDialogo() {
        TuRadioInfo main = abrir();
        // enPortada scrolls the feed until the button is shown. The idle lets the dialog fragment
        // be added.
        enPortada(main, "MENSAJES").performClick();
        idle(100);
        GenericDialog dialogo = (GenericDialog) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("VOLVER", String.valueOf(((Toolbar) dialogo.getView().findViewById(R.id.dialogo_barra)).getTitle()));
        // The WebFragment lives in the dialog's child fragment manager, not in the activity's.
        WebFragment web = (WebFragment) dialogo.getChildFragmentManager().findFragmentById(R.id.dialogo_contenido);
        // The page the module's button names (its "modal").
        WebView pagina = web.getView().findViewById(R.id.webView1);
        assertEquals("http://www.radio.example/?modulo=facebook&mensajes=app", shadowOf(pagina).getLastLoadedUrl());

        // an image of the page that fails leaves the page; the page itself failing shows the error page
        shadowOf(pagina).getWebViewClient().onReceivedError(pagina, pedido(false), null);
        // A failed subresource loads no error data.
        assertNull(shadowOf(pagina).getLastLoadDataWithBaseURL());
        // When the main-frame request fails, the error HTML with its retry text is loaded through
        // loadDataWithBaseURL.
        shadowOf(pagina).getWebViewClient().onReceivedError(pagina, pedido(true), null);
        assertTrue(shadowOf(pagina).getLastLoadDataWithBaseURL().data.contains("Volver a Intentar"));
    }

    /**
     * The two requests differ only in their URL and in isForMainFrame. The error handler can tell
     * a page failure from an image failure by either of these.
     */
    private static WebResourceRequest pedido(boolean pagina) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(pagina ? "http://www.radio.example/" : "http://www.radio.example/logo.png"); }
            @Override public boolean isForMainFrame() { return pagina; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
