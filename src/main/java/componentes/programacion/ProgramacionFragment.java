package componentes.programacion;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import aplicacion.TuRadioInfo;
import aplicacion.mod.BannerHolder;
import aplicacion.mod.VivoAD;

import componentes.listado.ListadoFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import radioinfolib.feed.BannerData;
import radioinfolib.feed.FeedAdapter;
import radioinfolib.items.ListItem;

/**
 * The station's schedule. The tag ("ids") is the page, "<url>/1" from the drawer; the page is the
 * programmes array that the home feed's "programacion" block also shows: the programme on air
 * (VivoAD) and the programmes' slides (BannerHolder).
 */
public class ProgramacionFragment extends ListadoFragment {
    private FeedAdapter<ListItem> adapter;
    private List<ListItem> items;

    @Override
    protected String titulo() {
        return "PROGRAMACIÓN";
    }

    @Override
    protected void preparar(RecyclerView rv) {
        items = new ArrayList<>();
        adapter = new FeedAdapter<>();
        // The rows set a full span, which needs the staggered grid's layout params.
        rv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv.setAdapter(adapter);
    }

    @Override
    protected void mostrar(JSONArray api) {
        TuRadioInfo.toolbar.setSubtitle("EN VIVO");
        // The on-air row always goes first, then the slides.
        items.add(new VivoAD());
        // The whole api array goes into one BannerData as its JSON text, through String.valueOf.
        items.add(new BannerHolder(new BannerData("lista", "pro", "", String.valueOf(api), "", "cat")));
        // The rows are handed over once, after the list is filled.
        adapter.setItems(items);
    }
}
