package componentes.programacion;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import aplicacion.mod.BannerHolder;
import aplicacion.mod.VivoAD;

import com.turadioinfo.app251903radiovision.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import radioinfolib.feed.BannerData;
import radioinfolib.feed.FeedAdapter;
import radioinfolib.items.ListItem;

/**
 * The station's schedule. The tag ("ids") is the page, "<url>/1" from the drawer; the page comes
 * from the API (string api + IDCLIENTE + "/" + ids) as the programmes array that the home feed's
 * "programacion" block also shows: the programme on air (VivoAD) and the programmes' slides
 * (BannerHolder).
 */
public class ProgramacionFragment extends Fragment {
    Context context;
    JSONObject response = new JSONObject();
    private FeedAdapter<ListItem> adapter = new FeedAdapter<>();
    private List<ListItem> items = new ArrayList<>();
    private TextView titleView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView = (TextView) getView().findViewById(R.id.textView);
        final ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.mas);
        titleView.setVisibility(View.GONE);

        items = new ArrayList<>();
        adapter = new FeedAdapter<>();
        RecyclerView rv = (RecyclerView) getView().findViewById(R.id.noticias_mundi);
        // The rows set a full span, which needs the staggered grid's layout params.
        rv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv.setAdapter(adapter);

        getActivity().setTitle("PROGRAMACIÓN");
        TuRadioInfo.toolbar.setTitle("PROGRAMACIÓN");
        TuRadioInfo.toolbar.setSubtitle("CARGANDO...");

        String url = getString(R.string.api) + PreferenceStore.getInstance().getPref(context, "IDCLIENTE") + "/" + getArguments().getString("ids");
        new Cache(context).load(url, new Cache.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    ProgramacionFragment.this.response = new JSONObject(response);
                    // "api" holding the string "null" means there is no schedule.
                    if (ProgramacionFragment.this.response.getString("api").equals("null")) {
                        TuRadioInfo.toolbar.setSubtitle("SIN REGISTROS.");
                        showMessage("DISCULPE!!! No hay Registros Disponibles.");
                        return;
                    }
                    String programas = String.valueOf(ProgramacionFragment.this.response.getJSONArray("api"));
                    TuRadioInfo.toolbar.setSubtitle("EN VIVO");
                    items.add(new VivoAD());
                    items.add(new BannerHolder(new BannerData("lista", "pro", "", programas, "", "cat")));
                    adapter.setItems(items);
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
