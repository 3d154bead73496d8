/*
 * Opens articles and pages in DetallesFragment from the home feed or through navigateTo, then
 * reads the shown rows of R.id.rv as text, one entry per row. The tests check the block order, the
 * font-size menu, sharing, the audio row talking to Servicio, and the error screens. A tall screen
 * qualifier keeps every row laid out. This matters because filas and fila read only the
 * RecyclerView's current children. The tests that stop StandInServer restart it in finally.
 */
package aplicacion.mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import aplicacion.AppTestBase;
import aplicacion.Iniciar;
import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import elementos.botones.PlayPausaView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import server.StandInServer;
import servicios.Servicio;
import servicios.ServicioTest;

/** An article or page in DetallesFragment (tall screen: every row is laid out). */
@Config(qualifiers = "w360dp-h4000dp")
public class DetallesFragmentTest extends AppTestBase {

    /**
     * The home feed is ready once a row containing ÚLTIMAS NOTICIAS is laid out.
     */
    public static TuRadioInfo iniciar() {
        TuRadioInfo main = (TuRadioInfo) startNext(Robolectric.buildActivity(Iniciar.class).setup().get());
        waitFor(() -> fila(main, "ÚLTIMAS NOTICIAS") != null);
        return main;
    }

    /** The app's way to a screen: FragmentNavigator.showFragment, then the fetch. */
    static TuRadioInfo abrir(String tag, String subtitulo) {
        TuRadioInfo main = iniciar();
        main.navigateTo(new DetallesFragment(), tag, true);
        // Waits for the section subtitle and at least one row, so the fetch has finished and its
        // rows are bound.
        waitFor(() -> subtitulo.equals(String.valueOf(TuRadioInfo.toolbar.getSubtitle())) && !filas(main).isEmpty());
        return main;
    }

    /** Each shown row of R.id.rv: its texts, or AUDIO / IMAGEN for rows without text. */
    public static List<String> filas(TuRadioInfo main) {
        // The idle lets pending binds and layouts finish. A missing RecyclerView gives an empty
        // list.
        idle(100);
        List<String> out = new ArrayList<>();
        RecyclerView rv = main.findViewById(R.id.rv);
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            String t = String.join(" | ", texts(row));
            // A row's joined texts take precedence over the labels. A row with no text but a
            // play_pause_view gives AUDIO, one with only an imagen gives IMAGEN, and anything else
            // gives "".
            out.add(!t.isEmpty() ? t : row.findViewById(R.id.play_pause_view) != null ? "AUDIO" : row.findViewById(R.id.imagen) != null ? "IMAGEN" : "");
        }
        return out;
    }

    /** The last shown row of R.id.rv whose texts hold the text. */
    public static View fila(TuRadioInfo main, String texto) {
        // The loop keeps overwriting found, so the last matching row wins. When no row matches,
        // the result is null.
        View found = null;
        RecyclerView rv = main.findViewById(R.id.rv);
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            if (String.join(" | ", texts(rv.getChildAt(i))).contains(texto)) found = rv.getChildAt(i);
        }
        return found;
    }

    static void enOrden(List<String> filas, String... partes) {
        // The count is checked first, with the full row list as the message. After that each part
        // only has to be contained in its row, so short fragments are enough.
        assertEquals(filas.toString(), partes.length, filas.size());
        for (int i = 0; i < partes.length; i++) assertTrue(filas.get(i) + " / " + partes[i], filas.get(i).contains(partes[i]));
    }

    @Test
    public void abreLaNoticiaDelInicioConSusBloquesEnOrdenYLaRelacionada() {
        TuRadioInfo main = iniciar();
        View noticia = null;
        RecyclerView inicio = main.findViewById(R.id.rv);
        for (int i = 0; i < inicio.getChildCount(); i++) {
            // containsAll picks the row that shows both the category and the headline.
            if (texts(inicio.getChildAt(i)).containsAll(Arrays.asList("LOCALES", "La ciudad estrena su nueva plaza central"))) noticia = inicio.getChildAt(i);
        }
        noticia.performClick();
        waitFor(() -> "NOTICIAS / LOCALES".equals(String.valueOf(TuRadioInfo.toolbar.getSubtitle())));

        assertEquals("La ciudad estrena su nueva plaza central", TuRadioInfo.toolbar.getTitle().toString());
        enOrden(filas(main), "La ciudad estrena", "12-12-2025", "3 IMÁGENES", "centro.\n\nLa plaza ocupa", "Juegos integradores", "Pista de salud",
                "Anfiteatro para 300", "Es un lugar", "El anfiteatro recibirá", "IMAGEN", "La plaza abre", "AUDIO", "TE PUEDE INTERESAR", "Corte programado",
                "MÁS / LOCALES", "Corte programado");
        // The body's fourth row holds several paragraphs joined with blank lines, so it contains
        // this text as well as the earlier fragment.
        assertTrue(filas(main).get(3).contains("Las obras duraron"));

        // Two rows contain Corte programado. Because fila returns the last one, this clicks the
        // entry under MÁS / LOCALES.
        fila(main, "Corte programado").performClick();
        waitFor(() -> "Corte programado de agua en el barrio norte".equals(String.valueOf(TuRadioInfo.toolbar.getTitle())));
        // The related article's body must also load, not only its title.
        waitFor(() -> fila(main, "La cooperativa anunció") != null);
    }

    @Test
    public void paginaYNoticiaConVideoIncrustado() {
        TuRadioInfo main = abrir("paginas/id-1", "PÁGINA / Quiénes somos");
        enOrden(filas(main), "Radio Vision transmite noticias", "Noticias cada hora", "Deportes en vivo", "La radio de todos.");

        main.navigateTo(new DetallesFragment(), "/noticias/id-103", true);
        // Navigating inside the same activity can show a CARGANDO... row first. The test waits
        // until it is gone before reading the rows.
        waitFor(() -> "NOTICIAS / DEPORTES".equals(String.valueOf(TuRadioInfo.toolbar.getSubtitle())) && !filas(main).contains("CARGANDO..."));
        enOrden(filas(main), "El club local", "10-12-2025", "IMAGEN", "El estadio", "VIDEO", "Los goles del clásico", "El próximo partido",
                "RELACIONADO", "Los goles del clásico", "TE PUEDE INTERESAR", "La ciudad estrena", "MÁS / DEPORTES", "Maratón solidaria");
    }

    @Test
    public void menuCambiaElTamanoDelCuerpoYCompartirEnviaDominioMasId() {
        TuRadioInfo main = abrir("/noticias/id-105", "NOTICIAS / ESPECTÁCULOS");
        // The arrays pair up by index: grande gives _22, extra gives _26 and normal gives _19.
        // Normal comes last, so the text returns to its base size.
        int[] tamanos = {R.dimen._22font_mdp, R.dimen._26font_mdp, R.dimen._19font_mdp};
        int[] opciones = {R.id.grande, R.id.extra, android.support.v4.R.id.normal};
        for (int i = 0; i < 3; i++) {
            shadowOf(main).clickMenuItem(opciones[i]);
            idle(100);
            // The row is looked up again on each pass, since changing the size can rebind it to
            // another view.
            TextView cuerpo = fila(main, "Viernes: rock").findViewById(R.id.texto);
            assertEquals(main.getResources().getDimension(tamanos[i]), cuerpo.getTextSize(), 0.01);
        }

        Menu menu = TuRadioInfo.toolbar.getMenu();
        MenuItem compartir = null;
        for (int i = 0; i < menu.size(); i++) if ("Compartir".contentEquals(menu.getItem(i).getTitle())) compartir = menu.getItem(i);
        // Feature id 0 is the options panel. The started activity is a chooser that wraps the
        // ACTION_SEND intent in EXTRA_INTENT.
        main.onMenuItemSelected(0, compartir);
        Intent elegir = shadowOf(main).getNextStartedActivity();
        Intent enviar = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        // The shared text is the site's domain followed by the fragment's tag.
        assertEquals("http://www.radio.example/noticias/id-105", enviar.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void elAudioSeReproduceEnSuFilaAvanzaYSeAdelanta() {
        TuRadioInfo main = abrir("/noticias/id-101", "NOTICIAS / LOCALES");
        RecyclerView rv = main.findViewById(R.id.rv);
        // Empties the queue of started services, so the reads that follow see only the commands
        // caused by the clicks.
        while (shadowOf(main).getNextStartedService() != null) { }
        // Play, then pause before the service has made its podcast player (none yet, as in a new process).
        ServicioTest.reiniciar();
        PlayPausaView boton = rv.findViewById(R.id.play_pause_view);
        boton.performClick();
        // The second click pauses again, so the button is back on its play icon.
        boton.performClick();
        assertTrue(boton.isPlayIcon());
        while (shadowOf(main).getNextStartedService() != null) { }
        rv.findViewById(R.id.play_pause_view).performClick();
        // The third click, on a clean queue, must send exactly a PODCAST command. That command
        // then starts the service.
        Intent pedido = shadowOf(main).getNextStartedService();
        assertEquals("PODCAST", pedido.getAction());
        ServiceController<Servicio> servicio = Robolectric.buildService(Servicio.class, pedido).create().startCommand(0, 1);
        try {
            waitFor(() -> ((SeekBar) rv.findViewById(R.id.SeekBarTestPlay)).getProgress() >= 1
                    && "1:00".contentEquals(((TextView) rv.findViewById(R.id.times)).getText()));
            SeekBar barra = rv.findViewById(R.id.SeekBarTestPlay);
            // The x coordinate is the middle of the track, between the paddings. For example, a
            // width of 300 with 16 on each side gives 16 + 268 × 0.5 = 150.
            float x = barra.getPaddingLeft() + (barra.getWidth() - barra.getPaddingLeft() - barra.getPaddingRight()) * 0.5f;
            long t = SystemClock.uptimeMillis();
            barra.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, barra.getHeight() / 2f, 0));
            // A down and an up at the same point 10 ms apart form a tap on the seek bar, which
            // must send SEEKBAR.
            barra.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, barra.getHeight() / 2f, 0));
            Intent seek = shadowOf(main).getNextStartedService();
            assertEquals("SEEKBAR", seek.getAction());
            // The seek goes to the same service instance as startId 2.
            servicio.withIntent(seek).startCommand(0, 2);
            waitFor(() -> ((SeekBar) rv.findViewById(R.id.SeekBarTestPlay)).getProgress() >= 30
                    && ((TextView) rv.findViewById(android.support.v4.R.id.time)).getText().toString().startsWith("0:3"));
        } finally {
            // The finally block pauses and destroys the service even when a wait fails, so
            // playWhenReady is left false for later tests.
            rv.findViewById(R.id.play_pause_view).performClick();
            servicio.destroy();
        }
        assertEquals(false, Servicio.playWhenReady);
    }

    @Test
    public void erroresNoExisteAlertaYSinServidorConReintento() {
        // An unknown id gives the ERROR! title, the NO DISPONIBLE. subtitle and a single row with
        // a retry button.
        TuRadioInfo main = abrir("/noticias/id-999", "NO DISPONIBLE.");
        assertEquals("ERROR!", TuRadioInfo.toolbar.getTitle().toString());
        assertEquals(Arrays.asList("Algo Salio Mal... | Reintentar"), filas(main));

        main.navigateTo(new DetallesFragment(), "/noticias/id-107", true);
        waitFor(() -> fila(main, "Contenido NO DISPONIBLE") != null);
        // This id is answered with content marked unavailable, shown as one plain row without a
        // retry button.
        assertEquals(Arrays.asList("Contenido NO DISPONIBLE"), filas(main));

        // With the server stopped, the fetch fails with the Vuelva a Intentarlo. subtitle. The
        // finally block restarts the server for the retry and for later tests.
        StandInServer.stop();
        try {
            main.navigateTo(new DetallesFragment(), "/noticias/id-104", true);
            waitFor(() -> "Vuelva a Intentarlo.".equals(String.valueOf(TuRadioInfo.toolbar.getSubtitle())));
            assertEquals(Arrays.asList("Algo Salio Mal... | Reintentar"), filas(main));
        } finally {
            StandInServer.start();
        }
        // Retrying from that row fetches id-104 again, now that the server is back.
        fila(main, "Algo Salio Mal...").findViewById(R.id.refre).performClick();
        waitFor(() -> "NOTICIAS / DEPORTES".equals(String.valueOf(TuRadioInfo.toolbar.getSubtitle())) && fila(main, "Corrimos por todos.") != null);
    }
}
