/*
 * Drives the home screen from splash to feed through abrir and checks it in three ways. First, the
 * texts of the rows must appear in the expected order. Second, taps on rows, sheets and menu items
 * must open what they should. Third, a feed configured on StandInServer with missing keys and odd
 * values must still build the rows that can be built. fila and filaDe find rows by their text or
 * their view type, and every check reads the views Robolectric has laid out.
 */
package aplicacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import api.PreferenceStore;

import aplicacion.mod.DetallesFragment;

import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.WeathericonsIcons;
import com.turadioinfo.app251903radiovision.R;

import componentes.youtube.VideoPlay;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The home feed: a tall screen lays out every row of the feed at once. */
@Config(qualifiers = "w360dp-h8000dp")
public class HomeFragmentTest extends AppTestBase {

    @Test
    public void laPortadaMuestraLosModulosEnOrden() throws Exception {
        TuRadioInfo main = abrir();
        RecyclerView rv = main.findViewById(R.id.rv);
        // The feed shows a loading text until its data arrives; waiting for it to go keeps the
        // order check from seeing a half-built list.
        waitFor(() -> !texts(rv).contains("CARGANDO..."));
        String alAire;
        // The programme on air comes from the same server the app reads, so the expectation
        // matches whatever that server answers.
        try (InputStream in = new URL("http://1903.stationhub.example/?modulo=programacion").openStream()) {
            alAire = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("programa");
        }
        // Today's date in dd-MM-yyyy form is part of the horoscope header.
        String hoy = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        List<String> esperados = Arrays.asList(
                "El Clima en Buenos Aires", wi("day_sunny") + " 24℃", "Soleado", "El Clima en La Plata",
                fa("headphones") + " PROGRAMACIÓN", alAire,
                fa("rss") + " ÚLTIMAS NOTICIAS", "LOCALES", "La ciudad estrena su nueva plaza central",
                fa("clock_o") + " 12-12-2025", "Estreno de teatro independiente",
                fa("caret_right") + " DEPORTES", "El club local ganó el clásico y es puntero",
                fa("question_circle") + " ENCUESTA", "¿Qué género querés escuchar más?", "Rock nacional", "Cumbia",
                fa("music") + " RANKING", "1", "Canción del verano", "Los del Puerto", "3", "Camino al sur",
                fa("caret_right") + " ESPECTÁCULOS", "Festival de música en el anfiteatro",
                "Escuchanos en vivo", "Las 24 horas, en la radio y en la app.", "MENSAJES",
                fa("twitter") + " Tweets @radiovision1903", "Arranca La Mañana con todas las noticias de la ciudad.",
                fa("newspaper_o") + " TAPA DE DIARIOS", "Diario de la Ciudad",
                fa("rss_square") + " NOTICIAS ARGENTINA", "ECONOMÍA", "Aumentan las exportaciones del agro",
                fa("photo") + " ÚLTIMAS GALERÍAS", "Inauguración de la plaza", fa("photo") + " 12-12-2025",
                fa("heart") + " HORÓSCOPO " + fa("caret_right") + " " + hoy, "Aries", "Tauro", "$1.180,00", "$1.220,00",
                fa("youtube_play") + " VIDEO", "Así quedó la plaza central",
                fa("globe") + " NOTICIAS DEL MUNDO", "Cumbre internacional sobre el clima",
                fa("youtube_play") + " VIDEOS RECIENTES", "Así quedó la plaza central", fa("clock_o") + " 12-12-2025",
                fa("caret_right") + " LOCALES", "La ciudad estrena su nueva plaza central");
        List<String> vistos = texts(rv);
        int k = 0;
        // Finds the expected texts as an ordered subsequence: k moves on only when the next
        // expected text matches after trimming, so extra texts between them are ignored. With
        // vistos [A, X, B] and esperados [A, B], k ends at 2.
        for (String visto : vistos) {
            if (k < esperados.size() && visto.trim().equals(esperados.get(k).trim())) {
                k++;
            }
        }
        // On failure the message names the first expected text that was not found.
        assertEquals("falta " + (k < esperados.size() ? esperados.get(k) : "") + " en " + vistos, esperados.size(), k);
        // the first four latest news are large (one column), the rest full width
        assertFalse(ancho(fila(rv, "Maratón solidaria por las calles de la ciudad")));
        assertTrue(ancho(fila(rv, "Festival de música en el anfiteatro")));
    }

    @Test
    public void losToquesAbrenLoSuyo() {
        TuRadioInfo main = abrir();
        RecyclerView rv = main.findViewById(R.id.rv);

        // The ad row is found by its layout, through the adapter's view type.
        filaDe(rv, R.layout.aaa_anuncio).findViewById(R.id.imagen).performClick();
        Intent anuncio = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, anuncio.getAction());
        assertEquals("http://www.radio.example/publicidad", anuncio.getDataString());

        // The video row opens VideoPlay and leaves the video's id in the VIDEOID preference.
        fila(rv, "Los goles del clásico").performClick();
        assertEquals(VideoPlay.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("estacion002", PreferenceStore.getInstance().getPref(main, "VIDEOID"));

        fila(rv, "Diario de la Ciudad").performClick();
        idle(100);
        DialogFragment dialogo = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        // The image is the first child fragment of the dialog, and its "id" argument is the image
        // URL.
        Fragment imagen = dialogo.getChildFragmentManager().getFragments().get(0);
        assertEquals("ImageFragment", imagen.getClass().getSimpleName());
        assertEquals("https://cdn.media.example/img/gris.png", imagen.getArguments().getString("id"));
        // Dismissed so that the next sheet opened is the latest dialog.
        dialogo.dismiss();

        // the forecast, horoscope and info sheets
        fila(rv, "El Clima en La Plata").findViewById(R.id.mas).performClick();
        List<String> pronostico = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(pronostico.toString(), pronostico.containsAll(Arrays.asList(wi("day_sunny") + " Sábado", "Soleado", "25", "16", "Tormenta")));
        ShadowDialog.getLatestDialog().dismiss();

        fila(rv, "Tauro").findViewById(R.id.click).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("La paciencia trae buenas noticias."));
        ShadowDialog.getLatestDialog().dismiss();

        // toolbar is static on TuRadioInfo; with the default configuration both the chat and the
        // WhatsApp items show.
        Menu menu = TuRadioInfo.toolbar.getMenu();
        assertTrue(menu.findItem(R.id.chat).isVisible());
        assertTrue(menu.findItem(R.id.whatsapp).isVisible());
        menu.performIdentifierAction(R.id.info, 0);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        String textos = texts(info.getWindow().getDecorView()).toString();
        assertTrue(textos, textos.contains("Radio Vision") && textos.contains("Noticias, deportes y música para la ciudad, las 24 horas."));
        info.dismiss();

        // a news row and a ticker headline open their article
        fila(rv, "Corte programado de agua en el barrio norte").performClick();
        articulo(main, "/noticias/id-102", "Corte programado de agua en el barrio norte");
        // Going back rebuilds the feed, so the ticker is looked up again once it is back.
        main.onBackPressed();
        waitFor(() -> main.findViewById(R.id.marqueeView) != null);
        ViewFlipper ticker = main.findViewById(R.id.marqueeView);
        // the ticker shows the published local news in turn: 101..106, then 108..110 (107 is withdrawn)
        int k = ticker.getDisplayedChild();
        // Maps the shown child to its article id: k 5 gives 101+5, which is id-106, and k 6 gives
        // 101+6+1, which is id-108, skipping 107.
        String ids = "noticias/id-" + (101 + k + (k < 6 ? 0 : 1));
        TextView titular = (TextView) ticker.getCurrentView();
        titular.performClick();
        // The tapped headline's text is the title the article screen must show.
        articulo(main, ids, titular.getText().toString());
    }

    @Test
    public void unModuloSinUnaClaveConservaLasFilasYaHechas() {
        // These keys are changed on StandInServer for this test only; the finally block below sets
        // each one back to null.
        StandInServer.configurar("clima", "null");
        StandInServer.configurar("programacion", "null");
        StandInServer.configurar("diario", "SI");
        StandInServer.configurar("whatsapp", "null");
        // the second news has a short colour ("#2E7"); the html block a colour that is not one and
        // decimal paddings; the poll, already voted, decimal percentages
        String img = "https://cdnproxy.media-host.example/1903/noticias/";
        // The whole feed is replaced by five modules, so the expected list below is matched
        // exactly, not as a subsequence.
        StandInServer.configurar("modulos", "[{\"modulo_nombre\":\"ultimas_noticias\",\"modulo\":\"noticias\",\"tipo\":\"modulo\",\"datos\":["
                + "{\"id\":\"103\",\"titulo\":\"El club local ganó el clásico y es puntero\",\"fecha\":\"10-12-2025\",\"imagen\":\"" + img + "verde.png\","
                + "\"categoria\":\"DEPORTES\",\"color\":\"#2E7D32\",\"video\":null},"
                + "{\"id\":\"104\",\"titulo\":\"Maratón solidaria por las calles de la ciudad\",\"fecha\":\"09-12-2025\",\"imagen\":\"" + img + "naranja.png\","
                + "\"categoria\":\"DEPORTES\",\"color\":\"#2E7\",\"video\":null}]},"
                + "{\"modulo_nombre\":\"html\",\"modulo\":\"html\",\"tipo\":\"html\",\"archivo\":\"<p style='padding:1.5em'>Hola</p>"
                + "<button color='azul' style='padding:2.5px'>BOTON</button>\"},"
                + "{\"modulo_nombre\":\"encuestas\",\"modulo\":\"encuestas\",\"tipo\":\"modulo\",\"archivo\":\"¿Y hoy?\",\"url_mod\":\"8\","
                + "\"datos\":[{\"id\":\"1\",\"titulo\":\"Rock\",\"votos\":\"1\",\"progreso\":\"33.3\"}]},"
                + "{\"modulo_nombre\":\"eldolar\",\"modulo\":\"eldolar\",\"datos\":[{\"valor\":\"1,00\"}]},"
                + "{\"modulo_nombre\":\"chat\",\"modulo\":\"chat\",\"tipo\":\"modulo\"}]");
        // Stores 8, the poll's url_mod, under ENCUID; the poll then shows the result line "Rock
        // (33.3%,votos:1)".
        PreferenceStore.getInstance().putPref(RuntimeEnvironment.getApplication(), "8", "ENCUID");
        try {
            TuRadioInfo main = abrir();
            // no weather, no schedule, no ticker (no "archivo"); the dollar module lacks "tipo"
            assertEquals(Arrays.asList(fa("rss") + " ÚLTIMAS NOTICIAS ",
                    "DEPORTES", "El club local ganó el clásico y es puntero", fa("clock_o") + " 10-12-2025",
                    "DEPORTES", "Maratón solidaria por las calles de la ciudad", fa("clock_o") + " 09-12-2025",
                    "Hola", "BOTON", fa("question_circle") + " ENCUESTA", "¿Y hoy?", "Rock (33.3%,votos:1)"),
                    texts(main.findViewById(R.id.rv)));
            Menu menu = TuRadioInfo.toolbar.getMenu();
            // Search shows while chat and WhatsApp do not, even though a chat module is in the
            // feed.
            assertTrue(menu.findItem(R.id.buscarg).isVisible());
            assertFalse(menu.findItem(R.id.chat).isVisible());
            assertFalse(menu.findItem(R.id.whatsapp).isVisible());
        } finally {
            // Runs even when an assertion fails, so later tests get the server's usual answers.
            for (String clave : new String[]{"clima", "programacion", "diario", "whatsapp", "modulos"}) {
                StandInServer.configurar(clave, null);
            }
        }
    }

    private static TuRadioInfo abrir() {
        Activity splash = Robolectric.buildActivity(Iniciar.class).setup().get();
        TuRadioInfo main = (TuRadioInfo) startNext(splash);
        // Waits until the list has at least one row, then gives the main looper 300 ms more.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv)).getChildCount() > 0);
        idle(300);
        return main;
    }

    /** Waits for the article screen to show the article (its title in the toolbar). */
    private static void articulo(TuRadioInfo main, String ids, String titulo) {
        idle(100);
        // The content container must hold a DetallesFragment whose "ids" argument is the expected
        // path.
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.contenido_fragmento);
        assertTrue(String.valueOf(f), f instanceof DetallesFragment);
        assertEquals(ids, f.getArguments().getString("ids"));
        waitFor(() -> titulo.equals(String.valueOf(TuRadioInfo.toolbar.getTitle())));
    }

    /** The first row (in a nested list, the card) showing the text, the ticker left out. */
    private static View fila(View v, String texto) {
        // Plain groups are searched child by child. In a RecyclerView, only a row whose texts
        // contain the text and that holds no ticker is taken, and rows that do not match are not
        // entered.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (v instanceof RecyclerView && texts(c).contains(texto) && c.findViewById(R.id.marqueeView) == null) {
                // A match is searched again from the inside, so a card in a nested list wins over
                // the row that holds it.
                View dentro = fila(c, texto);
                return dentro != null ? dentro : c;
            }
            View f = v instanceof RecyclerView ? null : fila(c, texto);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static View filaDe(RecyclerView rv, int layout) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Compares view types with layout ids, so it expects the adapter to use the row layout
            // as its view type.
            if (rv.getAdapter().getItemViewType(rv.getChildAdapterPosition(rv.getChildAt(i))) == layout) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row of layout " + layout);
    }

    private static boolean ancho(View fila) {
        // True when the row spans every column of the staggered grid.
        return ((StaggeredGridLayoutManager.LayoutParams) fila.getLayoutParams()).isFullSpan();
    }

    private static String fa(String nombre) {
        // Builds the enum name, as "fa_" + "rss" gives fa_rss, and returns its glyph as a
        // one-character string; an unknown name throws IllegalArgumentException.
        return String.valueOf(FontAwesomeIcons.valueOf("fa_" + nombre).character());
    }

    private static String wi(String nombre) {
        // Same as fa for Weather Icons, with the "wi_" prefix.
        return String.valueOf(WeathericonsIcons.valueOf("wi_" + nombre).character());
    }
}
