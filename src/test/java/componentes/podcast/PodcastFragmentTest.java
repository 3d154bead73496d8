/*
 * Drives the podcast section against Servicio. The helpers open the PODCAST drawer entry and reach
 * each row's play/pause button, time label and seek bar by adapter position, and servir() hands
 * the started intents to the service after each tap. The tests check several things: a row plays
 * and its mm:ss time advances; a drag seeks; the notification names the episode; leaving the
 * screen stops row updates; and the radio button, another row or the podcast's end takes playback
 * away from a row.
 */
package componentes.podcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static servicios.ServicioTest.abrir;
import static servicios.ServicioTest.barra;
import static servicios.ServicioTest.notificacion;
import static servicios.ServicioTest.servir;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import aplicacion.AppTestBase;
import aplicacion.SeccionesBase;
import aplicacion.TuRadioInfo;
import aplicacion.navegacion.NavItem;

import com.turadioinfo.app251903radiovision.R;

import elementos.botones.PlayPausaView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import servicios.Servicio;
import servicios.ServicioTest;

public class PodcastFragmentTest extends AppTestBase {

    @After
    public void limpiar() {
        // Servicio keeps its players and flags in statics, so without this reset one test's
        // playback would carry into the next.
        ServicioTest.reiniciar();
    }

    /** Opens the drawer's PODCAST entry; its list, once both podcasts show. */
    static RecyclerView podcasts(Activity main) {
        ListView lista = main.findViewById(R.id.drawer_list);
        // Each NavItem whose title equals "PODCAST" exactly is clicked by position, and the loop
        // does not stop at a match, so duplicate entries would each be clicked.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if ("PODCAST".equals(((NavItem) lista.getAdapter().getItem(i)).getTitle())) {
                lista.performItemClick(null, i, i);
            }
        }
        // The fragment's view appears only after the drawer selection runs, and the rows bind
        // later still; waiting for exactly two children ties this helper to a list of two
        // podcasts.
        waitFor(() -> main.findViewById(R.id.noticias_mundi) != null);
        RecyclerView rv = main.findViewById(R.id.noticias_mundi);
        waitFor(() -> rv.getChildCount() == 2);
        return rv;
    }

    static View fila(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // asking for a row that is not bound ends in a NullPointerException.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static PlayPausaView boton(RecyclerView rv, int i) {
        return fila(rv, i).findViewById(R.id.play_pause_view);
    }

    static String tiempo(RecyclerView rv, int i) {
        return ((TextView) fila(rv, i).findViewById(R.id.time)).getText().toString();
    }

    static SeekBar progreso(RecyclerView rv, int i) {
        return fila(rv, i).findViewById(R.id.SeekBarTestPlay);
    }

    static int segundos(String tiempo) {
        // Parses "mm:ss" into seconds, e.g. "01:05" gives 1*60 + 5 = 65; an empty string has no
        // second part and throws, which is why the waits check the length first.
        String[] p = tiempo.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** Drags the seek bar's thumb from its start to the given fraction of its length. */
    static void arrastrar(SeekBar barra, float fraccion) {
        float y = barra.getHeight() / 2f;
        // The fraction is mapped onto the track between the paddings: with width 200, padding 10
        // on each side and 0.5, x = 10 + 0.5 * 180 = 100.
        float x = barra.getPaddingLeft() + fraccion * (barra.getWidth() - barra.getPaddingLeft() - barra.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // DOWN at the track's left edge, then MOVE and UP at the target 50 ms apart, all sharing
        // down time t as one gesture must.
        barra.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, barra.getPaddingLeft(), y, 0));
        barra.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        barra.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void elPodcastSuenaAvanzaSeAdelantaYLaRadioLoDetiene() {
        Activity main = abrir();
        PlayPausaView radio = barra(main, R.id.play_pause_view);
        RecyclerView rv = podcasts(main);
        assertEquals("PODCAST", TuRadioInfo.toolbar.getTitle().toString());
        assertTrue(texts(fila(rv, 0)).containsAll(Arrays.asList("Entrevista al intendente", "La Mañana, 12-12-2025", "01:00")));
        assertTrue(texts(fila(rv, 1)).contains("Resumen deportivo"));

        boton(rv, 0).performClick();
        servir();
        // The time must reach at least 2 s before the seek bar is checked, so that its progress
        // has had time to leave 0.
        waitFor(() -> !boton(rv, 0).isPlayIcon() && tiempo(rv, 0).length() > 0 && segundos(tiempo(rv, 0)) >= 2);
        assertTrue(progreso(rv, 0).getProgress() >= 1);
        waitFor(() -> notificacion(main).contains("EN VIVO"));
        // The notification title comes first in notificacion's list; the episode name also appears
        // in the layout with a trailing space, which is matched exactly.
        assertEquals("Entrevista al intendente", notificacion(main).get(0));
        assertTrue(notificacion(main).contains("Entrevista al intendente "));

        // Dragging to half the bar must move the time forward to at least 25 s, well past the few
        // seconds played so far.
        arrastrar(progreso(rv, 0), 0.5f);
        servir();
        idle(300);
        assertTrue(segundos(tiempo(rv, 0)) >= 25);

        // Left, the screen's rows are no longer updated; reopened, a tap on the playing row pauses it.
        TextView visto = fila(rv, 0).findViewById(R.id.time);
        SeccionesBase.cajon((TuRadioInfo) main, "GALERÍAS");
        idle(300);
        // The label is read once the switch has settled and again 1.5 s later; since the podcast
        // keeps playing, any update to this old row would change it.
        String antes = visto.getText().toString();
        idle(1500);
        assertEquals(antes, visto.getText().toString());
        // Reopening builds a new list, so the old rv's rows are no longer used.
        RecyclerView otra = podcasts(main);
        boton(otra, 0).performClick();
        servir();
        idle(200);
        // The pause must reach the service's static playWhenReady flag, not just the icon.
        assertFalse(Servicio.playWhenReady);
        assertTrue(boton(otra, 0).isPlayIcon());
        boton(otra, 0).performClick();
        servir();
        // Requiring !Servicio.buffering makes sure the resumed podcast is playing again rather
        // than still loading.
        waitFor(() -> !boton(otra, 0).isPlayIcon() && Servicio.playWhenReady && !Servicio.buffering);

        // The bar's radio button switches to the live stream; once the status reads "En vivo", the
        // podcast row's time must freeze and the notification title returns to the station name.
        radio.performClick();
        servir();
        waitFor(() -> "En vivo".equals(((TextView) barra(main, R.id.statusTextView)).getText().toString()));
        String parado = tiempo(otra, 0);
        idle(1500);
        assertEquals(parado, tiempo(otra, 0));
        assertEquals("Radio Vision", notificacion(main).get(0));
    }

    @Test
    public void losControlesSiguenAlPodcastQueSuena() {
        Activity main = abrir();
        RecyclerView rv = podcasts(main);
        // Before any tap, both rows show the play icon and their seek bars are disabled.
        for (int i = 0; i < 2; i++) {
            assertTrue(boton(rv, i).isPlayIcon());
            assertFalse(progreso(rv, i).isEnabled());
        }
        boton(rv, 0).performClick();
        servir();
        waitFor(() -> !boton(rv, 0).isPlayIcon() && tiempo(rv, 0).length() > 0 && segundos(tiempo(rv, 0)) >= 1);
        assertTrue(progreso(rv, 0).isEnabled());

        // A second tap pauses it: play icon, the time stands still.
        boton(rv, 0).performClick();
        idle(200);
        assertTrue(boton(rv, 0).isPlayIcon());
        String parado = tiempo(rv, 0);
        idle(1500);
        assertEquals(parado, tiempo(rv, 0));

        // A third tap plays it again, its icon at once.
        boton(rv, 0).performClick();
        // The icon flips on the tap itself, before servir() delivers the intent to the service.
        assertFalse(boton(rv, 0).isPlayIcon());
        servir();
        waitFor(() -> Servicio.playWhenReady && !Servicio.buffering);

        // Another podcast takes over; the first row offers play again, at once.
        boton(rv, 1).performClick();
        // The first row's controls reset on the tap itself; the checks after servir() confirm the
        // service's later updates do not undo that.
        assertTrue(boton(rv, 0).isPlayIcon());
        assertFalse(progreso(rv, 0).isEnabled());
        servir();
        waitFor(() -> !boton(rv, 1).isPlayIcon() && tiempo(rv, 1).length() > 0 && segundos(tiempo(rv, 1)) >= 1);
        assertTrue(boton(rv, 0).isPlayIcon());
        assertFalse(progreso(rv, 0).isEnabled());
        assertEquals("Resumen deportivo", notificacion(main).get(0));

        // At its end every row offers play again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> boton(rv, 1).isPlayIcon() && !progreso(rv, 1).isEnabled());
        assertTrue(boton(rv, 0).isPlayIcon());
    }
}
