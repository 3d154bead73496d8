/*
 * Votes in the home feed's poll and ranking rows against StandInServer. It checks the results
 * shown and the vote stored in preferences after a success, and the state left after a refusal or
 * a stopped server. Rows are found by scrolling the feed to each position whose view type is the
 * wanted layout. Extra rows can be added to the adapter so that the server refuses them. Reopening
 * the app through abrir shows that stored votes outlive the first screen.
 */
package aplicacion.mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import api.PreferenceStore;

import aplicacion.AppTestBase;
import aplicacion.Iniciar;

import com.turadioinfo.app251903radiovision.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import radioinfolib.feed.BannerData;
import radioinfolib.feed.FeedAdapter;
import radioinfolib.items.ListItem;
import radioinfolib.items.PlayerData;

import server.StandInServer;

/** Voting from the home feed: the poll row (EncuestaAD) and the ranking rows (RankingHolder). */
public class VotosTest extends AppTestBase {

    /** The main screen with its home feed, reached from the splash as the app does. */
    private static Activity abrir() {
        // Waits until the feed has an adapter with at least one item, not only until the view
        // exists.
        Activity main = startNext(Robolectric.buildActivity(Iniciar.class).setup().get());
        RecyclerView rv = main.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return main;
    }

    /** Scrolls the feed to the row of the layout showing the text (any, if null) and returns its view. */
    private static View fila(Activity main, int layout, String texto) {
        // View types are compared with layout ids, so the adapter must use layout resources as its
        // view types. Scrolling and idling binds the holder before it is read, and the first
        // matching row is returned.
        RecyclerView rv = main.findViewById(R.id.rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemViewType(i) == layout) {
                rv.scrollToPosition(i);
                idle(100);
                View v = rv.findViewHolderForAdapterPosition(i).itemView;
                if (texto == null || texts(v).contains(texto)) return v;
            }
        }
        throw new AssertionError("no row " + texto);
    }

    /**
     * The added row is found afterwards by fila's scan, so its position in the feed does not
     * matter.
     */
    private static void agregar(Activity main, ListItem fila) {
        ((FeedAdapter<ListItem>) ((RecyclerView) main.findViewById(R.id.rv)).getAdapter()).addItem(fila);
    }

    private static String pref(Activity main, String clave) {
        return PreferenceStore.getInstance().getPref(main, clave);
    }

    private static void elegir(View encuesta, String opcion) {
        // The options are the children of customOptionLL's first child. Every option whose texts
        // contain the name is clicked.
        ViewGroup grupo = (ViewGroup) ((ViewGroup) encuesta.findViewById(R.id.customOptionLL)).getChildAt(0);
        for (int i = 0; i < grupo.getChildCount(); i++) {
            if (texts(grupo.getChildAt(i)).contains(opcion)) grupo.getChildAt(i).performClick();
        }
    }

    @Test
    public void encuestaCuentaElVotoYMuestraLosResultados() throws Exception {
        Activity main = abrir();
        View primera = fila(main, R.layout.aaa_encus, null);
        // The list's change animation binds the poll again, to another view: it is set up there too.
        RecyclerView rv = main.findViewById(R.id.rv);
        // notifyItemChanged makes the change animation bind the poll to a new view. The test then
        // votes through that second view, which must also be set up.
        int posicion = rv.getChildAdapterPosition(primera);
        rv.getAdapter().notifyItemChanged(posicion);
        idle(500);
        View encuesta = rv.findViewHolderForAdapterPosition(posicion).itemView;
        assertNotSame(primera, encuesta);
        Button votar = encuesta.findViewById(R.id.enviar);
        // Voting stays disabled until an option is chosen.
        assertFalse(votar.isEnabled());
        JSONArray antes = new JSONArray(pref(main, "ENCUESTAS"));
        // The total starts at 1 for the vote about to be cast. For example, stored votes of 3, 5
        // and 2 give a total of 11, so Cumbia goes from 2 to 3 and the line reads "Cumbia
        // (27%,votos:3)".
        long total = 1;
        for (int i = 0; i < antes.length(); i++) total += antes.getJSONObject(i).getLong("votos");
        JSONObject cumbia = antes.getJSONObject(2);
        assertEquals("Cumbia", cumbia.getString("titulo"));
        long votos = cumbia.getLong("votos") + 1;
        String linea = "Cumbia (" + Math.round(100.0 * votos / total) + "%,votos:" + votos + ")";

        elegir(encuesta, "Cumbia");
        assertTrue(votar.isEnabled());
        votar.performClick();
        // Hiding the vote button marks that the results are shown. ENCUID then holds the poll's
        // id.
        waitFor(() -> votar.getVisibility() == View.GONE);
        assertEquals("7", pref(main, "ENCUID"));
        assertTrue(texts(encuesta).toString(), texts(encuesta).contains(linea));
        ViewGroup barras = encuesta.findViewById(R.id.customOptionLL);
        assertEquals(3, barras.getChildCount());
        // Cumbia is the third stored option, so its bar is the third child and shows the same
        // rounded percentage.
        assertEquals(Math.round(100.0 * votos / total), ((ProgressBar) barras.getChildAt(2).findViewById(R.id.progreso)).getProgress());

        // Reopened, the feed shows this poll's results, not its options
        View otra = fila(abrir(), R.layout.aaa_encus, null);
        // On a reopened screen the stored ENCUID shows results, with the vote button gone.
        assertEquals(View.GONE, otra.findViewById(R.id.enviar).getVisibility());
        assertTrue(texts(otra).toString(), texts(otra).contains(linea));
    }

    @Test
    public void encuestaRechazadaAvisaYDejaVotar() {
        Activity main = abrir();
        // A poll the server doesn't know (e.g. closed since the feed was loaded) refuses the vote
        agregar(main, new EncuestaAD(new PlayerData("¿Cerrada?", "99")));
        // An id the server does not know makes it refuse the vote.
        View encuesta = fila(main, R.layout.aaa_encus, "¿Cerrada?");
        Button votar = encuesta.findViewById(R.id.enviar);
        elegir(encuesta, "Folklore");
        votar.performClick();
        waitFor(() -> "ERROR! al enviar.".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the button is usable again, ENCUID stays empty and the options are still
        // shown.
        assertTrue(votar.isEnabled());
        assertEquals("VOTAR", votar.getText().toString());
        assertEquals("", pref(main, "ENCUID"));
        assertTrue(texts(encuesta).contains("Folklore"));
    }

    @Test
    public void rankingCuentaElVotoAvisaYQuedaListo() {
        Activity main = abrir();
        // The button reads VOTAR followed by the current count and must start enabled.
        Button votar = fila(main, R.layout.aa_ranking, "Luna de abril").findViewById(R.id.votar);
        String texto = votar.getText().toString();
        assertTrue(texto, texto.matches("VOTAR \\d+") && votar.isEnabled());
        // substring(6) skips "VOTAR ". For example, "VOTAR 12" means 13 is expected after the
        // vote.
        int votos = Integer.parseInt(texto.substring(6)) + 1;

        votar.performClick();
        // Success turns the button into a disabled LISTO with the new count, shows a thank-you
        // toast and stores RAIDS2.
        waitFor(() -> votar.getText().toString().startsWith("LISTO"));
        assertEquals("LISTO " + votos, votar.getText().toString());
        assertFalse(votar.isEnabled());
        assertEquals("¡Gracias! Tu voto por Luna de abril suma " + votos + " votos.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", pref(main, "RAIDS2"));

        // Reopened, the song stays voted
        Button otro = fila(abrir(), R.layout.aa_ranking, "Luna de abril").findViewById(R.id.votar);
        // The stored vote keeps the song's button on LISTO and disabled after reopening.
        assertTrue(otro.getText().toString().startsWith("LISTO "));
        assertFalse(otro.isEnabled());
    }

    @Test
    public void rankingSinAlertaOSinServidorDejaVotar() {
        Activity main = abrir();
        // For a song it doesn't know the server answers without "alerta"
        agregar(main, new RankingHolder(new BannerData("uno", "noticias", "99", "Tema retirado", "4", "Nadie", "9", "", "")));
        // This row's count is the 4 given to BannerData, which is why the button must still read
        // VOTAR 4 after the server answers without alerta.
        Button votar = fila(main, R.layout.aa_ranking, "Tema retirado").findViewById(R.id.votar);
        votar.performClick();
        waitFor(() -> "ERROR!Algo Salio Mal.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("VOTAR 4", votar.getText().toString());
        assertTrue(votar.isEnabled());
        // The refused vote stores nothing, so RAIDS99 stays empty.
        assertEquals("", pref(main, "RAIDS99"));

        StandInServer.stop();
        try {
            votar.performClick();
            waitFor(() -> "ERROR! al enviar.".equals(ShadowToast.getTextOfLatestToast()));
            // A network failure resets the button to VOTAR without a count, still enabled. The
            // finally block restarts the server for later tests.
            assertEquals("VOTAR", votar.getText().toString());
            assertTrue(votar.isEnabled());
        } finally {
            StandInServer.start();
        }
    }
}
