/*
 * Lists the most recent galleries in a vertical RecyclerView. The adapter is attached to an empty
 * list first, and that list is filled in place when the cached API reply arrives, so the adapter
 * must be notified after each addition. The request address uses the client id and COMPID
 * preferences. An "api" value that reads as "null" shows a no-content placeholder in place of the
 * list.
 */
package componentes.galerias;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.Cache;
import api.PreferenceStore;

import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import componentes.contenido.model.LatestGalleryItem;
import componentes.galerias.adapter.ItemListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestGalleriesFragment extends Fragment {
    private RelativeLayout contentLayout;
    private TextView titleView;
    Context context;
    SharedPreferences prefs;
    JSONObject response = new JSONObject();
    private ItemListAdapter latestAdapter;
    /**
     * Created in onActivityCreated and shared by reference with latestAdapter, which displays
     * whatever has been added to it.
     */
    private ArrayList<LatestGalleryItem> items;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = getActivity().getSharedPreferences("COMP_RI", Context.MODE_PRIVATE);
        titleView = (TextView) getActivity().findViewById(R.id.textView);
        contentLayout = (RelativeLayout) getActivity().findViewById(R.id.contenido);
        // The list is created before the adapter so the adapter holds the very list the callback
        // fills.
        items = new ArrayList<LatestGalleryItem>();
        latestAdapter = new ItemListAdapter(items, getActivity());
        RecyclerView rv = (RecyclerView) getActivity().findViewById(R.id.list);
        TuRadioInfo.toolbar.setTitle("GALERÍAS");
        TuRadioInfo.toolbar.setSubtitle("ÚLTIMAS GALERÍAS");
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setHasFixedSize(true);
        rv.setAdapter(latestAdapter);

        // context comes from onCreateView, which runs before this method.
        Cache cache = new Cache(context);
        String url = "http://" + PreferenceStore.getInstance().getPref(context, "IDCLIENTE") + ".streamhost.example/recursos/api/" + PreferenceStore.getInstance().getPref(context, "COMPID");
        cache.load(url, new Cache.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    LatestGalleriesFragment.this.response = new JSONObject(response);
                    // getString turns a JSON null into the text "null", so both a JSON null and
                    // the literal text select the placeholder; an array reaches the else branch.
                    if (LatestGalleriesFragment.this.response.getString("api").equals("null")) {
                        titleView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                        titleView.setPadding(50, 100, 50, 100);
                        titleView.setTextColor(Color.parseColor("#363636"));
                        titleView.setTextSize(22);
                        LayoutInflater error = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View viewError = error.inflate(R.layout.a_app_sin, null);
                        RelativeLayout.LayoutParams laError = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        RelativeLayout layoutError = new RelativeLayout(context);
                        layoutError.setGravity(Gravity.CENTER);
                        layoutError.addView(viewError);
                        contentLayout.addView(layoutError, laError);
                    } else {
                        JSONArray api = LatestGalleriesFragment.this.response.getJSONArray("api");
                        for (int i = 0; i < api.length(); i++) {
                            JSONObject obj = api.getJSONObject(i);
                            String titulo = obj.getString("titulo");
                            String imagen = obj.getString("imagen");
                            // The id is turned into a content path, for example id 42 gives
                            // "galerias/id-42".
                            String content_id = "galerias/id-" + obj.getString("id");
                            String descripcion = obj.getString("descripcion");
                            // Every field is required; a missing key throws and stops the loop,
                            // and rows already added stay.
                            items.add(new LatestGalleryItem(titulo, content_id, imagen, descripcion));
                            // Notified once per row, so rows appear as they are parsed.
                            latestAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String response) {


            }
        });


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        // Clearing first makes this fragment's menu replace the host's items instead of adding to
        // them.
        menu.clear();
        inflater.inflate(R.menu.defa, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.galerias_actividad, container, false);
        context = container.getContext();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        setHasOptionsMenu(true);
        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back button.
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
