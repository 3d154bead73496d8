/*
 * Opens two articles through the same path and taps the image row of each. One shows a three-page
 * gallery, the other a single ImageFragment, both as the child of the DialogFragment tagged
 * "dialog". Closing either one must remove that fragment.
 */
package aplicacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import aplicacion.mod.DetallesFragment;
import aplicacion.mod.DetallesFragmentTest;

import com.turadioinfo.app251903radiovision.R;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** An article's images, as a gallery dialog (several) or one image (ImageFragment). */
@Config(qualifiers = "w360dp-h4000dp")
public class GalleryFragmentTest extends AppTestBase {

    /** Opens the article and taps its third row (after title and date): the image. */
    static Dialog dialogo(TuRadioInfo main, String tag) {
        main.navigateTo(new DetallesFragment(), tag, true);
        // More than three rows guarantees that the child at index 2 exists before it is tapped.
        waitFor(() -> DetallesFragmentTest.filas(main).size() > 3);
        ((ViewGroup) main.findViewById(R.id.rv)).getChildAt(2).performClick();
        idle(100);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    @Test
    public void variasImagenesAbrenLaGaleriaUnaAbreImageFragmentYCerrarLasQuita() {
        TuRadioInfo main = DetallesFragmentTest.iniciar();
        Dialog galeria = dialogo(main, "/noticias/id-101");
        // the same gallery, its view made again (as on its way back from the back stack)
        DialogFragment dialogo = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        Fragment fotos = dialogo.getChildFragmentManager().findFragmentById(R.id.dialogo_contenido);
        // commitNow runs the detach and the attach at once, so the pages checked below belong to
        // the rebuilt view.
        dialogo.getChildFragmentManager().beginTransaction().detach(fotos).commitNow();
        dialogo.getChildFragmentManager().beginTransaction().attach(fotos).commitNow();
        idle(100);
        ViewPager paginas = galeria.findViewById(R.id.container);
        assertEquals(3, paginas.getAdapter().getCount());
        CirclePageIndicator indicador = galeria.findViewById(R.id.bannerIndicator);
        // every page's image comes from the article's directory (its spinner goes once it is in)
        for (int i = 0; i < 3; i++) {
            // Moving the indicator must move the pager to the same page.
            indicador.setCurrentItem(i);
            assertEquals(i, paginas.getCurrentItem());
            waitFor(() -> {
                // Checks every page the pager holds, not only the current one.
                for (int k = 0; k < paginas.getChildCount(); k++) {
                    if (paginas.getChildAt(k).findViewById(R.id.cargando).getVisibility() != View.GONE) return false;
                }
                return true;
            });
        }
        // The close button of the first held page dismisses the whole dialog.
        paginas.getChildAt(0).findViewById(R.id.cerrar).performClick();
        idle(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));

        Dialog imagen = dialogo(main, "/noticias/id-102");
        // assertSame on the class requires exactly ImageFragment, not a subclass.
        assertSame(ImageFragment.class, ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog"))
                .getChildFragmentManager().findFragmentById(R.id.dialogo_contenido).getClass());
        // The dialog returned by dialogo is the one shown for the single image, so its own spinner
        // is the one checked.
        waitFor(() -> imagen.findViewById(R.id.cargando).getVisibility() == View.GONE);
        imagen.findViewById(R.id.cerrar).performClick();
        idle(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
