package componentes.noticias2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import aplicacion.TuRadioInfo;

import componentes.listado.ListadoFragment;
import componentes.noticias.model.ContentItem;
import componentes.videos.VideoAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The station's videos. The tag ("ids") is the page, "<url>/1" from the drawer; each video is an
 * a_videos_listado row of VideoAdapter, whose tap plays it in VideoPlay.
 */
public class VideosFragment extends ListadoFragment {
    /**
     * The id after "watch?v=" (or "&v="), "youtu.be/" or "embed/" (iframe src) in a YouTube link.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|embed/)([\\w-]+)");

    private VideoAdapter adapter;
    private ArrayList<ContentItem> items;

    /**
     * The YouTube video id of a watch, youtu.be or embed URL; text that is none of these (e.g. an
     * id already) is returned as it is.
     */
    public static String extractYoutubeId(String url) {
        // find() takes the first match anywhere in the text. A null url throws
        // NullPointerException.
        Matcher matcher = YOUTUBE_ID.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        // Falling back to the input lets callers pass either a link or a bare id.
        return url;
    }

    @Override
    protected String titulo() {
        return "VIDEOS";
    }

    @Override
    protected void preparar(RecyclerView rv) {
        items = new ArrayList<>();
        adapter = new VideoAdapter(items, getActivity());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);
    }

    @Override
    protected void mostrar(JSONArray api) throws JSONException {
        // The subtitle is fixed whatever the record count.
        TuRadioInfo.toolbar.setSubtitle("VIDEOS RECIENTES");
        for (int i = 0; i < api.length(); i++) {
            JSONObject obj = api.getJSONObject(i);
            // No image URL is taken from the record. Each record needs id, titulo, fecha, detalles
            // and video, or the loop stops with JSONException.
            items.add(new ContentItem(obj.getString("id"), obj.getString("titulo"), obj.getString("fecha"), "",
                    obj.getString("detalles"), extractYoutubeId(obj.getString("video"))));
        }
        adapter.notifyDataSetChanged();
    }
}
