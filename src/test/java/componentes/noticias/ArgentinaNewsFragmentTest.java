/*
 * Opens an Argentina article from the home page and checks the article view's texts, including its
 * MÁS EN ARGENTINA list. It then moves to a related article from that list and back. fila turns
 * any matched text view into the clickable row that holds it.
 */
package componentes.noticias;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import aplicacion.SeccionesBase;
import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import org.junit.Test;

public class ArgentinaNewsFragmentTest extends SeccionesBase {

    /** The row holding the view: a child of a list or of the article's "MÁS" list. */
    static View fila(View v) {
        // Climbs until the parent is a RecyclerView or the customOptionLL container, so the
        // returned view is the direct child there, the row that takes the click.
        while (!(v.getParent() instanceof RecyclerView) && ((View) v.getParent()).getId() != R.id.customOptionLL) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void unaFilaArgentinaAbreSuNoticiaYLaListaMas() {
        TuRadioInfo main = abrir();
        fila(enPortada(main, "Aumentan las exportaciones del agro")).performClick();
        ArgentinaNewsFragment agro = (ArgentinaNewsFragment) seccion(main);
        // Each article section is tagged with its article URL, so the tag tells which article
        // opened.
        assertEquals("http://1903.newsportal.example/argentina/2501", agro.getTag());
        assertEquals("[Aumentan las exportaciones del agro, 12-12-2025 / ECONOMÍA, "
                + "Las ventas al exterior crecieron un 12% en el año. Leer Más... , "
                + "MÁS EN ARGENTINA, Nuevo tren entre las capitales del norte, 11-12-2025]", texts(agro.getView()).toString());

        // A "MÁS" row opens its article; back shows the first one again.
        fila(conTexto(agro.getView(), "Nuevo tren entre las capitales del norte")).performClick();
        ArgentinaNewsFragment tren = (ArgentinaNewsFragment) seccion(main);
        assertEquals("http://1903.newsportal.example/argentina/2502", tren.getTag());
        assertEquals("[Nuevo tren entre las capitales del norte, 11-12-2025 / SOCIEDAD, "
                + "El servicio unirá tres provincias. Leer Más... , "
                + "MÁS EN ARGENTINA, Aumentan las exportaciones del agro, 12-12-2025]", texts(tren.getView()).toString());
        // Back pops the second article and restores the first, whose first text is its title.
        main.onBackPressed();
        assertEquals("Aumentan las exportaciones del agro", texts(seccion(main).getView()).get(0));
    }
}
