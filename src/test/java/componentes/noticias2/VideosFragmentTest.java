/*
 * Checks the videos section end to end. Choosing VIDEOS through cajon yields a VideosFragment
 * tagged "videos/1" whose RecyclerView lists three items. Tapping one row stores that video's id
 * under the VIDEOID preference and starts VideoPlay, whose WebView loads the YouTube embed URL
 * built from the same id.
 */
package componentes.noticias2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import api.PreferenceStore;

import aplicacion.SeccionesBase;
import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import componentes.youtube.VideoPlay;

import java.util.List;

import org.junit.Test;

public class VideosFragmentTest extends SeccionesBase {

    @Test
    public void elCajonListaLosVideosYVideoPlayReproduceElElegido() {
        TuRadioInfo main = abrir();
        cajon(main, "VIDEOS");
        VideosFragment seccion = (VideosFragment) seccion(main);
        assertEquals("videos/1", seccion.getTag());
        RecyclerView lista = seccion.getView().findViewById(R.id.noticias_mundi);
        // Rows bind asynchronously, so the test waits for at least one child before it reads the
        // adapter count and the second row.
        waitFor(() -> lista.getChildCount() > 0);
        assertEquals(3, lista.getAdapter().getItemCount());
        List<String> fila = texts(lista.getChildAt(1));
        assertEquals("Los goles del clásico", fila.get(0));
        assertEquals("Todos los goles del partido.", fila.get(2));

        lista.getChildAt(1).findViewById(R.id.items).performClick();
        assertEquals("estacion002", PreferenceStore.getInstance().getPref(main, "VIDEOID"));
        Activity video = startNext(main);
        assertEquals(VideoPlay.class, video.getClass());
        idle(100);
        WebView web = video.findViewById(R.id.webView1);
        assertEquals("https://www.youtube.com/embed/estacion002", shadowOf(web).getLastLoadedUrl());
    }
}
