/*
 * Drives the drawer's galleries entry through to the full-screen viewer. galerias opens the list
 * and waits for its three rows, and tocar sends a synthetic tap to a row. The first test goes from
 * list to grid to ImagenVista, where the thumbnail strip moves the pager. The second covers a
 * reply arriving after its gallery was left, an empty gallery, and a viewer built directly from an
 * intent holding one image.
 */
package componentes.galerias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import aplicacion.AppTestBase;
import aplicacion.TuRadioInfo;
import aplicacion.mod.DetallesFragmentTest;
import aplicacion.navegacion.NavItem;

import com.turadioinfo.app251903radiovision.R;

import componentes.galerias.model.GaleriaItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The drawer's galleries, a gallery's grid and the full-screen viewer ImagenVista. */
@Config(qualifiers = "w360dp-h4000dp")
public class GaleriasTest extends AppTestBase {

    /**
     * Clicks each drawer entry whose url is exactly galerias, then waits until a list view exists
     * and holds three rows; the 4000dp-high screen gives every row room to be a laid-out child.
     */
    static RecyclerView galerias(TuRadioInfo main) {
        ListView menu = main.findViewById(R.id.drawer_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((NavItem) menu.getAdapter().getItem(i)).getUrl().equals("galerias")) menu.performItemClick(null, i, i);
        }
        waitFor(() -> main.findViewById(R.id.list) != null && ((RecyclerView) main.findViewById(R.id.list)).getChildCount() == 3);
        return main.findViewById(R.id.list);
    }

    /** A single tap on the row, as ItemClickListener's gesture detector sees it. */
    static void tocar(RecyclerView rv, int fila) {
        View v = rv.getChildAt(fila);
        // getLeft and getTop are relative to the RecyclerView, so x and y are the row's centre in
        // the coordinates that dispatchTouchEvent on that view expects.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP follows the DOWN by 50 ms at the same point, too short for a long press and with
        // no movement, so it counts as a tap rather than a scroll.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void delMenuALaGaleriaYAlVisorEnLaImagenTocada() {
        TuRadioInfo main = DetallesFragmentTest.iniciar();
        RecyclerView lista = galerias(main);
        assertEquals("ÚLTIMAS GALERÍAS", TuRadioInfo.toolbar.getSubtitle().toString());
        assertTrue(String.join("|", texts(lista.getChildAt(0))).startsWith("Inauguración de la plaza|Las fotos de la apertura."));
        assertTrue(texts(lista.getChildAt(1)).contains("Maratón solidaria"));

        lista.getChildAt(0).performClick();
        waitFor(() -> "Inauguración de la plaza".equals(String.valueOf(TuRadioInfo.toolbar.getSubtitle())));
        // The gallery's grid reuses the list id, so it is looked up again once the subtitle shows
        // the gallery's title.
        RecyclerView grilla = main.findViewById(R.id.list);
        waitFor(() -> grilla.getChildCount() == 3);
        tocar(grilla, 1);
        // Tapping image 1 starts the viewer on that same index among the gallery's three images.
        ImagenVista vista = (ImagenVista) startNext(main);
        ViewPager pager = vista.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // each page's spinner goes once its image is in
        waitFor(() -> vista.getWindow().getDecorView().findViewById(R.id.progressBar) == null);

        RecyclerView miniaturas = vista.findViewById(R.id.list);
        assertEquals(View.VISIBLE, miniaturas.getVisibility());
        // Tapping thumbnail 2 moves the pager straight to page 2.
        tocar(miniaturas, 2);
        assertEquals(2, pager.getCurrentItem());
        pager.findViewById(R.id.cerrar).performClick();
        assertTrue(vista.isFinishing());
    }

    @Test
    public void galeriaVaciaYVisorDeUnaSolaImagen() {
        TuRadioInfo main = DetallesFragmentTest.iniciar();
        // Back before a gallery's reply comes: the reply finds the gallery gone.
        galerias(main).getChildAt(1).performClick();
        // executePendingTransactions commits the gallery's fragment at once, so back leaves it
        // while its request is still out; the 500 ms idle lets that reply arrive at a gallery that
        // is gone.
        main.getSupportFragmentManager().executePendingTransactions();
        main.onBackPressed();
        idle(500);
        galerias(main).getChildAt(2).performClick();
        waitFor(() -> "DISCULPE!!! No hay Registros Disponibles.".equals(((TextView) main.findViewById(R.id.textView)).getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.list).getVisibility());

        GaleriaItem una = new GaleriaItem();
        una.setTitle("Maratón solidaria");
        // an image the server lacks: its spinner goes too
        una.setImageUrl("https://cdn.mediahost.example/galerias/no-esta.png");
        // The viewer reads its images from the data extra as a parcelable list; with a single item
        // the thumbnail strip is hidden and the pager starts on page 0.
        Intent intent = new Intent(main, ImagenVista.class).putParcelableArrayListExtra("data", new ArrayList<>(Arrays.asList(una)));
        ImagenVista vista = Robolectric.buildActivity(ImagenVista.class, intent).setup().get();
        assertEquals(View.GONE, vista.findViewById(R.id.list).getVisibility());
        assertEquals(0, ((ViewPager) vista.findViewById(R.id.container)).getCurrentItem());
        waitFor(() -> vista.getWindow().getDecorView().findViewById(R.id.progressBar) == null);
    }
}
