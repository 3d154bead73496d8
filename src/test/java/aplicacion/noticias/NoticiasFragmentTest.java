/*
 * Opens the local-news category from the drawer and checks that its list shows only that
 * category's published articles under the section's subtitle. It then checks that tapping a row
 * opens the article's detail section and stores its id. A second test stops the server and expects
 * the error text and error subtitle instead.
 */
package aplicacion.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import api.PreferenceStore;

import aplicacion.SeccionesBase;
import aplicacion.TuRadioInfo;
import aplicacion.mod.DetallesFragment;

import com.turadioinfo.app251903radiovision.R;

import java.util.List;

import org.junit.Test;

import server.StandInServer;

public class NoticiasFragmentTest extends SeccionesBase {

    @Test
    public void elCajonListaLaCategoriaYAbreSuNoticia() {
        TuRadioInfo main = abrir();
        cajon(main, "NOTICIAS LOCALES");
        NoticiasFragment seccion = (NoticiasFragment) seccion(main);
        assertEquals("/noticias/1-1", seccion.getTag());
        RecyclerView lista = seccion.getView().findViewById(R.id.noticias_mundi);
        // Rows arrive after an asynchronous load, so the list is polled until it has at least one
        // child.
        waitFor(() -> lista.getChildCount() > 0);

        // Category 1's published articles (the withdrawn one and other categories left out).
        List<String> textos = texts(lista);
        // The assertions expect two strings per row: with two rows, index 2 is the second row's
        // title and index 3 the line ending in its date.
        assertEquals(2, lista.getAdapter().getItemCount());
        assertEquals("La ciudad estrena su nueva plaza central", textos.get(0));
        assertEquals("Corte programado de agua en el barrio norte", textos.get(2));
        assertTrue(textos.get(3).endsWith("11-12-2025"));
        assertEquals("LOCALES", String.valueOf(TuRadioInfo.toolbar.getSubtitle()));

        // Child 1 is the second row, whose article is id-102; the same key becomes both the detail
        // fragment's tag and the REG_ID preference.
        lista.getChildAt(1).performClick();
        DetallesFragment detalle = (DetallesFragment) seccion(main);
        assertEquals("noticias/id-102", detalle.getTag());
        assertEquals("noticias/id-102", PreferenceStore.getInstance().getPref(main, "REG_ID"));
        // The detail's title reaches the toolbar only after its own load, so it is polled rather
        // than asserted at once.
        waitFor(() -> "Corte programado de agua en el barrio norte".equals(String.valueOf(TuRadioInfo.toolbar.getTitle())));
    }

    @Test
    public void sinServidorAvisaElError() {
        TuRadioInfo main = abrir();
        // The server stays down only inside the try; finally restarts it so later tests find it
        // running.
        StandInServer.stop();
        try {
            cajon(main, "NOTICIAS LOCALES");
            View seccion = seccion(main).getView();
            // Waits until the mas view is hidden, which here marks the failed load as finished,
            // before reading the texts.
            waitFor(() -> seccion.findViewById(R.id.mas).getVisibility() == View.GONE);
            assertEquals("[Algo Salio Mal... Vuelva a Intentarlo.]", texts(seccion).toString());
            assertEquals("ERROR!", String.valueOf(TuRadioInfo.toolbar.getSubtitle()));
        } finally {
            StandInServer.start();
        }
    }
}
