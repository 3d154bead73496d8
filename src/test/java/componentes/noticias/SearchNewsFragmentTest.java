package componentes.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import aplicacion.AppTestBase;
import aplicacion.Iniciar;
import aplicacion.TuRadioInfo;
import aplicacion.mod.DetallesFragment;

import com.turadioinfo.app251903radiovision.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The search field of the a_diario layout (configuration diario "SI"): results, paging, empty. */
public class SearchNewsFragmentTest extends AppTestBase {

    private TuRadioInfo main;

    @Before
    public void diario() {
        // This is set before the app starts so the a_diario layout is used. The @After method
        // resets it to null for other tests.
        StandInServer.configurar("diario", "SI");
        main = (TuRadioInfo) startNext(Robolectric.buildActivity(Iniciar.class).setup().get());
        // Wait 500 ms so the start screen is loaded before the search.
        idle(500);
    }

    @After
    public void limpiar() {
        StandInServer.configurar("diario", null);
    }

    /** Types the word into the toolbar's search field, as the user does, and submits it. */
    private void buscar(String palabra) {
        SearchView campo = (SearchView) TuRadioInfo.toolbar.getMenu().findItem(R.id.buscar).getActionView();
        // The field takes focus first; setQuery with true also submits.
        campo.findViewById(R.id.search_src_text).requestFocus();
        campo.setQuery(palabra, true);
    }

    private RecyclerView lista() {
        return main.findViewById(R.id.noticias_mundi);
    }

    private List<String> pantalla() {
        return texts(main.getWindow().getDecorView());
    }

    @Test
    public void buscarMuestraLasNoticiasYAbreLaElegida() {
        TuRadioInfo.toolbar.getMenu().performIdentifierAction(R.id.buscarg, 0);
        idle(100);
        buscar("ciudad");
        // Nine rows means eight page-one results plus the non-result row at position 0.
        waitFor(() -> lista() != null && lista().getAdapter().getItemCount() == 9);
        idle(100);
        List<String> t = pantalla();
        assertTrue(t.toString(), t.contains("REGISTROS RELACIONADOS."));
        // The header counts all 9 results, not only the eight shown.
        assertTrue(t.toString(), t.stream().anyMatch(s -> s.endsWith(" 9 RESULTADOS PARA: CIUDAD")));
        assertTrue(t.toString(), t.contains("La ciudad estrena su nueva plaza central"));

        // Position 1 is the first result, since position 0 is not an article.
        lista().findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> pantalla().stream().anyMatch(s -> s.contains("La plaza ocupa dos manzanas")));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contenido_fragmento) instanceof DetallesFragment);
    }

    /** On the start's screen: a word with no match, then one with two pages of results. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void alFinalCargaLaPaginaSiguienteHastaNullYSinCoincidenciasAvisa() {
        TuRadioInfo.toolbar.getMenu().performIdentifierAction(R.id.buscarg, 0);
        idle(100);
        buscar("zzzz");
        waitFor(() -> pantalla().contains("SIN RESULTADOS..."));
        assertTrue(pantalla().contains("Intente Buscar con otras Palabras."));
        assertTrue(pantalla().contains("SIN RESULTADOS."));

        // From the results screen's own search field: a first page of 8 fills the screen.
        buscar("ciudad");
        waitFor(() -> lista() != null && lista().getAdapter().getItemCount() == 9);
        idle(100);
        // At 640dp the eight results overflow the screen, so a scroll to the end can trigger the
        // next page.
        assertTrue(lista().canScrollVertically(1));

        // Page 2 fails while the server is down; back up, the next scroll asks for it again.
        RecyclerView.Adapter<?> a = lista().getAdapter();
        StandInServer.stop();
        try {
            // Reaching the end appends the loading row; when the fetch fails it is removed and the
            // count goes back to 9.
            lista().scrollBy(0, 100000);
            assertEquals(R.layout.ui_id_shimmer, a.getItemViewType(a.getItemCount() - 1));
            waitFor(() -> a.getItemCount() == 9);
        } finally {
            StandInServer.start();
        }
        // Scroll back up so that reaching the end again triggers a new request.
        lista().scrollBy(0, -200);

        // Page 2: the loading row at the end while it fetches (scrolling on to it asks for no
        // other page), then the last of 9 results.
        lista().scrollBy(0, 100000);
        assertEquals(R.layout.ui_id_shimmer, a.getItemViewType(a.getItemCount() - 1));
        // Scrolling again while page 2 loads must not ask for another page.
        lista().scrollBy(0, 100000);
        // Ten rows means 9 results plus row 0; the last one is now an article, not the loading
        // row.
        waitFor(() -> a.getItemCount() == 10 && a.getItemViewType(9) != R.layout.ui_id_shimmer);
        idle(100);

        // Page 3 is "null": the end of the results, nothing added.
        lista().scrollBy(0, -200);
        lista().scrollBy(0, 100000);
        // A "null" page shows this toast and adds nothing.
        waitFor(() -> "Total de Registros".equals(ShadowToast.getTextOfLatestToast()));
        idle(100);
        assertEquals(10, a.getItemCount());
        // page stays at 3, the page whose reply was null.
        assertEquals(3, ((SearchNewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.contenido_fragmento)).page);
        assertTrue(pantalla().toString(), pantalla().contains("Vacunación gratuita en los centros de salud"));

        // The page-2 row opens its article.
        lista().findViewHolderForAdapterPosition(9).itemView.performClick();
        waitFor(() -> pantalla().stream().anyMatch(s -> s.contains("Los vecinos de la ciudad pueden acercarse")));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contenido_fragmento) instanceof DetallesFragment);
    }
}
