package componentes.noticias2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.Cache;
import api.PreferenceStore;

import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import componentes.noticias.model.ContentItem;
import componentes.videos.VideoAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The station's videos. The tag ("ids") is the page, "<url>/1" from the drawer; the page comes
 * from the API (string api + IDCLIENTE + "/" + ids) and each video is an a_videos_listado row of
 * VideoAdapter, whose tap plays it in VideoPlay.
 */
public class VideosFragment extends Fragment {
    /**
     * The id after "watch?v=" (or "&v="), "youtu.be/" or "embed/" (iframe src) in a YouTube link.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|embed/)([\\w-]+)");

    Context context;
    JSONObject response = new JSONObject();
    private VideoAdapter adapter;
    private ArrayList<ContentItem> items;
    private TextView titleView;

    /**
     * The YouTube video id of a watch, youtu.be or embed URL; text that is none of these (e.g. an
     * id already) is returned as it is.
     */
    public static String extractYoutubeId(String url) {
        Matcher matcher = YOUTUBE_ID.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return url;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView = (TextView) getView().findViewById(R.id.textView);
        final ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.mas);
        titleView.setVisibility(View.GONE);

        items = new ArrayList<>();
        adapter = new VideoAdapter(items, getActivity());
        RecyclerView rv = (RecyclerView) getView().findViewById(R.id.noticias_mundi);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);

        getActivity().setTitle("VIDEOS");
        TuRadioInfo.toolbar.setTitle("VIDEOS");
        TuRadioInfo.toolbar.setSubtitle("CARGANDO...");

        String url = getString(R.string.api) + PreferenceStore.getInstance().getPref(context, "IDCLIENTE") + "/" + getArguments().getString("ids");
        new Cache(context).load(url, new Cache.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    VideosFragment.this.response = new JSONObject(response);
                    // "api" holding the string "null" means there are no videos.
                    if (VideosFragment.this.response.getString("api").equals("null")) {
                        TuRadioInfo.toolbar.setSubtitle("SIN REGISTROS.");
                        showMessage("DISCULPE!!! No hay Registros Disponibles.");
                        return;
                    }
                    TuRadioInfo.toolbar.setSubtitle("VIDEOS RECIENTES");
                    JSONArray api = VideosFragment.this.response.getJSONArray("api");
                    for (int i = 0; i < api.length(); i++) {
                        JSONObject obj = api.getJSONObject(i);
                        items.add(new ContentItem(obj.getString("id"), obj.getString("titulo"), obj.getString("fecha"), "",
                                obj.getString("detalles"), extractYoutubeId(obj.getString("video"))));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                TuRadioInfo.toolbar.setSubtitle("ERROR!");
                showMessage("Algo Salio Mal... Vuelva a Intentarlo.");
            }
        });
    }

    private void showMessage(String text) {
        titleView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        titleView.setPadding(50, 100, 50, 100);
        titleView.setTextColor(Color.parseColor("#363636"));
        titleView.setTextSize(22);
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.defa, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.show();
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.mod_ultimas_noticias, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
