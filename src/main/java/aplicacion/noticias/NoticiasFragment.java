package aplicacion.noticias;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import aplicacion.TuRadioInfo;

import componentes.listado.ItemListAdapter;
import componentes.listado.ListadoFragment;
import componentes.noticias.model.ContentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news category's list. The tag ("ids") is the category page: "/"+url from the drawer or
 * "noticias/1-<idCategoria>" from an article's category link. Each article is a ui_aaa_listado_ok
 * row of ItemListAdapter, and a tap opens it in DetallesFragment.
 */
public class NoticiasFragment extends ListadoFragment {
    private ItemListAdapter adapter;
    private ArrayList<ContentItem> items;

    @Override
    protected String titulo() {
        return "NOTICIAS";
    }

    @Override
    protected void preparar(RecyclerView rv) {
        // The adapter holds this same list, so mostrar only appends to it and then notifies.
        items = new ArrayList<>();
        adapter = new ItemListAdapter(items, getActivity());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);
    }

    @Override
    protected void mostrar(JSONArray api) throws JSONException {
        // The subtitle is overwritten for each record, so the last record's valor remains. Every
        // record needs id, titulo, fecha, imagen and valor; a missing key throws and stops the
        // loop.
        for (int i = 0; i < api.length(); i++) {
            JSONObject obj = api.getJSONObject(i);
            // "valor" is the category name; the row id is the article's DetallesFragment path.
            TuRadioInfo.toolbar.setSubtitle(obj.getString("valor"));
            items.add(new ContentItem("noticias/id-" + obj.getString("id"), obj.getString("titulo"),
                    obj.getString("fecha"), obj.getString("imagen"), "", ""));
        }
        // There is one notify after the loop. preparar has already created the adapter, because
        // ListadoFragment calls it before loading.
        adapter.notifyDataSetChanged();
    }
}
