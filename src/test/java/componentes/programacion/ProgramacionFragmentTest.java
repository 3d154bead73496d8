/*
 * Checks the schedule section. After PROGRAMACIÓN is chosen, a ViewPager inside the section's
 * RecyclerView shows one slide per programme, six here, and the toolbar subtitle reads "EN VIVO".
 * The pager advances on a 4 s timer even after its row is bound again, and the on-air label
 * matches the end of one slide's text.
 */
package componentes.programacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import aplicacion.SeccionesBase;
import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class ProgramacionFragmentTest extends SeccionesBase {

    @Test
    public void elCajonMuestraLaProgramacion() {
        TuRadioInfo main = abrir();
        cajon(main, "PROGRAMACIÓN");
        ProgramacionFragment seccion = (ProgramacionFragment) seccion(main);
        assertEquals("programacion/1", seccion.getTag());
        // The pager lives inside a RecyclerView row, so it exists only once that row is bound.
        waitFor(() -> seccion.getView().findViewById(R.id.bannerViewPager) != null);
        ViewPager programas = seccion.getView().findViewById(R.id.bannerViewPager);

        // One slide per programme of the schedule, each with its name and details.
        assertEquals(6, programas.getAdapter().getCount());
        Set<String> vistos = new LinkedHashSet<>();
        // Each slide is made current and given 50 ms to lay out, because a ViewPager holds only
        // pages near the current one as child views; the set drops texts repeated across pages.
        for (int i = 0; i < 6; i++) {
            programas.setCurrentItem(i, false);
            idle(50);
            vistos.addAll(texts(programas));
        }
        assertTrue(vistos.containsAll(Arrays.asList("Música y compañía para la madrugada.",
                "Noticias, tránsito y clima con el equipo de la mañana.", "Lo más importante del día.",
                "Entrevistas, música y deportes.", "Los éxitos de siempre.", "Clásicos y novedades.")));
        assertEquals("EN VIVO", String.valueOf(TuRadioInfo.toolbar.getSubtitle()));

        // The slides move on one every 4 s, also once the row is bound again.
        programas.setCurrentItem(2, false);
        ((RecyclerView) seccion.getView().findViewById(R.id.noticias_mundi)).getAdapter().notifyDataSetChanged();
        // The first idle runs the pending rebind; then exactly 4 s must move the pager one slide
        // on, from 2 to 3.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The pager is looked up again, since rebinding may have put a different view in the row.
        assertEquals(3, ((ViewPager) seccion.getView().findViewById(R.id.bannerViewPager)).getCurrentItem());

        // The programme on air now, by the station's clock, is one of those.
        TextView alAire = seccion.getView().findViewById(R.id.fecha);
        waitFor(() -> alAire.getText().length() > 0);
        // A slide's text ends with a space followed by the on-air label, so a suffix match finds
        // the programme.
        assertTrue(vistos.stream().anyMatch(t -> t.endsWith(" " + alAire.getText())));
    }
}
