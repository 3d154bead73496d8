package aplicacion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.turadioinfo.app251903radiovision.R;

import elementos.dialogos.GenericDialog;

import org.junit.Test;

public class WebFragmentTest extends SeccionesBase {

    @Test
    public void elBotonDelModuloWebAbreSuPaginaEnElDialogo() {
        TuRadioInfo main = abrir();
        enPortada(main, "MENSAJES").performClick();
        idle(100);
        GenericDialog dialogo = (GenericDialog) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("VOLVER", String.valueOf(((Toolbar) dialogo.getView().findViewById(R.id.dialogo_barra)).getTitle()));
        WebFragment web = (WebFragment) dialogo.getChildFragmentManager().findFragmentById(R.id.dialogo_contenido);
        // The page the module's button names (its "modal").
        assertEquals("http://www.radio.example/?modulo=facebook&mensajes=app",
                shadowOf((WebView) web.getView().findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
