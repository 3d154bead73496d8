/*
 * Loads one gallery from a cached API request and shows its images in a three-column grid. The
 * request address is built from the stored client id and data id preferences. Each entry's
 * comma-separated "ips" field is split into file names, and each name becomes a GaleriaItem that
 * shares the entry's title. Items collect in the shared images list, which backs the grid adapter
 * and is also passed to ImagenVista when a cell is tapped. onCreateView must run first, because it
 * sets the context that the request and the error view use.
 */
package componentes.galerias;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import componentes.galerias.adapter.GaleriaAdapter;
import componentes.galerias.model.GaleriaItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose grid, adapter and click handler all work on the single images list field.
 */
public class GalleryFragment extends Fragment {
    private RelativeLayout contentLayout;
    private TextView titleView;
    /**
     * Set from the container in onCreateView and read later by the cache request and the
     * error-view inflation.
     */
    Context context;
    SharedPreferences prefs;
    /**
     * Holds the last parsed server reply; the string parameter of onSuccess hides this field, so
     * the callback writes it through GalleryFragment.this.
     */
    JSONObject response = new JSONObject();
    GaleriaAdapter galleryAdapter;
    RecyclerView galleryList;
    /**
     * Grows with each parsed image name and is never cleared, so the same list feeds both the grid
     * and the intent extras.
     */
    ArrayList<GaleriaItem> images = new ArrayList<GaleriaItem>();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The preferences are read only for logging the stored id once the reply arrives.
        prefs = getActivity().getSharedPreferences("COMP_RI", Context.MODE_PRIVATE);
        titleView = (TextView) getActivity().findViewById(R.id.textView);
        contentLayout = (RelativeLayout) getActivity().findViewById(R.id.contenido);


        TuRadioInfo.toolbar.setTitle("GALERÍAS");
        Cache cache = new Cache(context);
        // The host part comes from the IDCLIENTE preference and the final path segment from
        // DATOSID.
        String url = "http://" + PreferenceStore.getInstance().getPref(context, "IDCLIENTE") + ".streamhost.example/recursos/api/" + PreferenceStore.getInstance().getPref(context, "DATOSID");
        cache.load(url, new Cache.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The user may have left the gallery before its reply came.
                if (getActivity() == null) {
                    return;
                }
                Log.e("DDDDDDDDDDDDDDDDDDDDDD", prefs.getString("id", ""));
                Log.e("server", response);
                try {
                    // The reply must be an object with an "api" array, or a JSONException ends
                    // parsing and any items already added stay in the grid.
                    GalleryFragment.this.response = new JSONObject(response);
                    JSONArray items = GalleryFragment.this.response.getJSONArray("api");

                    for (int i = 0; i < items.length(); i++) {
                        JSONObject obj = items.getJSONObject(i);
                        // getString turns a JSON null into the text "null", so a missing image
                        // list is caught by the equals check below.
                        String ips = obj.getString("ips");
                        // For example, "a.jpg,b.jpg" gives two names and two items with the same
                        // title, while "null" gives one name, so the loop still runs once.
                        String[] names = ips.split(",");
                        for (int j = 0; j < names.length; j++) {
                            System.out.println(names[j]);
                            GaleriaItem image = new GaleriaItem();
                            image.setTitle(obj.getString("titulo"));
                            // Runs for each name, so the activity title ends up as the last
                            // entry's title.
                            getActivity().setTitle(obj.getString("titulo"));
                            // A "null" image list shows the no-records message and placeholder
                            // layout on top of the content area and hides the grid.
                            if (obj.getString("ips").equals("null")) {
                                titleView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                                titleView.setPadding(50, 100, 50, 100);
                                titleView.setTextColor(Color.parseColor("#363636"));
                                titleView.setTextSize(22);
                                titleView.setText("DISCULPE!!! No hay Registros Disponibles.");
                                LayoutInflater error = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View viewError = error.inflate(R.layout.a_app_sin, null);
                                RelativeLayout.LayoutParams laError = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                RelativeLayout layoutError = new RelativeLayout(context);
                                layoutError.setGravity(Gravity.CENTER);
                                layoutError.addView(viewError);
                                contentLayout.addView(layoutError, laError);
                                Log.e("sin imagenes", obj.getString("ips"));
                                galleryList.setVisibility(View.GONE);

                            } else {
                                TuRadioInfo.toolbar.setSubtitle(obj.getString("titulo"));

                            }


                            // Each name is appended to a fixed gallery base address to form the
                            // image address.
                            image.setImageUrl("https://cdn.mediahost.example/galerias/" + names[j]);
                            images.add(image);
                            // The adapter is rebuilt over the same list after every addition, so
                            // the grid always shows every item parsed so far.
                            galleryAdapter = new GaleriaAdapter(getActivity(), images);
                            galleryList.setAdapter(galleryAdapter);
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
        galleryList = (RecyclerView) getActivity().findViewById(R.id.list);
        // Three columns per row.
        galleryList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        galleryList.setHasFixedSize(true);


        galleryList.addOnItemTouchListener(
                new ItemClickListener(getActivity(), new ItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Intent intent = new Intent(getActivity(), ImagenVista.class);
                        // The whole list and the tapped index go to the viewer, which opens at
                        // that index.
                        intent.putParcelableArrayListExtra("data", images);
                        intent.putExtra("pos", position);
                        startActivity(intent);
                        // Slide-in-from-bottom entry; ImagenVista plays the reverse pair when it
                        // closes.
                        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);


                    }
                })
        );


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
