package aplicacion.noticias;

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

import componentes.listado.ItemListAdapter;
import componentes.noticias.model.ContentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news category's list. The tag ("ids") is the category page: "/"+url from the drawer or
 * "noticias/1-<idCategoria>" from an article's category link. The page comes from the API
 * (string api + IDCLIENTE + "/" + ids); each article is a ui_aaa_listado_ok row of
 * ItemListAdapter, and a tap opens it in DetallesFragment.
 */
public class NoticiasFragment extends Fragment {
    Context context;
    JSONObject response = new JSONObject();
    private ItemListAdapter adapter;
    private ArrayList<ContentItem> items;
    private TextView titleView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView = (TextView) getView().findViewById(R.id.textView);
        final ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.mas);
        titleView.setVisibility(View.GONE);

        items = new ArrayList<>();
        adapter = new ItemListAdapter(items, getActivity());
        RecyclerView rv = (RecyclerView) getView().findViewById(R.id.noticias_mundi);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);

        getActivity().setTitle("NOTICIAS");
        TuRadioInfo.toolbar.setTitle("NOTICIAS");
        TuRadioInfo.toolbar.setSubtitle("CARGANDO...");

        String url = getString(R.string.api) + PreferenceStore.getInstance().getPref(context, "IDCLIENTE") + "/" + getArguments().getString("ids");
        new Cache(context).load(url, new Cache.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    NoticiasFragment.this.response = new JSONObject(response);
                    // "api" holding the string "null" means the category has no articles.
                    if (NoticiasFragment.this.response.getString("api").equals("null")) {
                        TuRadioInfo.toolbar.setSubtitle("SIN REGISTROS.");
                        showMessage("DISCULPE!!! No hay Registros Disponibles.");
                        return;
                    }
                    JSONArray api = NoticiasFragment.this.response.getJSONArray("api");
                    for (int i = 0; i < api.length(); i++) {
                        JSONObject obj = api.getJSONObject(i);
                        // "valor" is the category name; the row id is the article's
                        // DetallesFragment path.
                        TuRadioInfo.toolbar.setSubtitle(obj.getString("valor"));
                        items.add(new ContentItem("noticias/id-" + obj.getString("id"), obj.getString("titulo"),
                                obj.getString("fecha"), obj.getString("imagen"), "", ""));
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
