package aplicacion;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.turadioinfo.app251903radiovision.R;

import aplicacion.navegacion.NavItem;

import org.robolectric.Robolectric;

/** The main screen as the app reaches it: its drawer, its home feed and the section shown. */
public abstract class SeccionesBase extends AppTestBase {

    /**
     * Reaches the main screen through the splash screen, then waits until the home feed has at
     * least one row, so callers can look rows up straight away.
     */
    public static TuRadioInfo abrir() {
        TuRadioInfo main = (TuRadioInfo) startNext(Robolectric.buildActivity(Iniciar.class).setup().get());
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv)).getAdapter().getItemCount() > 0);
        return main;
    }

    /** Opens the drawer and clicks its entry of that title. */
    public static void cajon(TuRadioInfo main, String titulo) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        ListView lista = main.findViewById(R.id.drawer_list);
        for (int i = 0; i < lista.getCount(); i++) {
            if (((NavItem) lista.getItemAtPosition(i)).getTitle().equals(titulo)) {
                // The row view is built afresh by the adapter, and the position is passed as the
                // item id too.
                lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
                return;
            }
        }
        // The loop returns on the first matching title, so reaching here means no entry has it.
        throw new AssertionError("no drawer entry " + titulo);
    }

    public static Fragment seccion(TuRadioInfo main) {
        // Lets queued work run for 100 ms, so a section just chosen is already in the content
        // container.
        idle(100);
        return main.getSupportFragmentManager().findFragmentById(R.id.contenido_fragmento);
    }

    /** The shown TextView under the view with exactly that text, or null. */
    public static TextView conTexto(View view, String texto) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(texto)) {
            return (TextView) view;
        }
        // Descends only while the view is shown, so text in hidden subtrees is never matched.
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView t = conTexto(((ViewGroup) view).getChildAt(i), texto);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Scrolls the home feed to the row showing that text and gives its TextView. */
    public static TextView enPortada(TuRadioInfo main, String texto) {
        RecyclerView feed = main.findViewById(R.id.rv);
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            // Only laid-out rows are searched, so each position is scrolled to and settled before
            // looking.
            feed.scrollToPosition(i);
            idle(50);
            TextView t = conTexto(feed, texto);
            if (t != null) {
                return t;
            }
        }
        throw new AssertionError("not in the home feed: " + texto);
    }
}
