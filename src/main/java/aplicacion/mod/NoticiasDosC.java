/*
 * Row that shows news from PlayerData.content, a JSON array of NoticiaItem, in a two-column grid.
 * bindView binds the views, sets a GridLayoutManager, parses the array with Gson, hands it to
 * NoticiasDosAdapter and then sets loadState to 1. unbindView releases the binding only while
 * loadState is still 0. Unlike most rows here, it does not mark itself full span.
 */
package aplicacion.mod;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.turadioinfo.app251903radiovision.R;

import java.util.Arrays;
import java.util.List;

import radioinfolib.items.ListItem;
import radioinfolib.items.NoticiaItem;
import radioinfolib.items.PlayerData;

public class NoticiasDosC implements ListItem {
    private NoticiasDosAdapter adapter;
    Gson gson = new Gson();
    private PlayerData item;
    /**
     * Starts at 0 and becomes 1 when bindView completes; nothing shown resets it.
     */
    int loadState;
    private Unbinder unbinder;
    @BindView(R.id.post_list)
    RecyclerView recyclerView;

    public NoticiasDosC(PlayerData item) {
        this.item = item;
    }

    @Override
    public int getLayoutId() {
        return R.layout.aa_horizontal;
    }

    @Override
    public void bindView(View view) {
        Log.e("estaaaa", "fff :" + this.loadState);
        this.unbinder = ButterKnife.bind(this, view);
        // The second argument is the span count, so items sit in two columns.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(view.getContext(), 2);
        this.recyclerView.setLayoutManager(layoutManager);
        // content must be a JSON array of NoticiaItem; Gson returns null for null content, and
        // Arrays.asList then throws NullPointerException.
        List<NoticiaItem> arts = Arrays.asList(this.gson.fromJson(this.item.content, NoticiaItem[].class));
        this.adapter = new NoticiasDosAdapter(arts);
        this.recyclerView.setAdapter(this.adapter);
        this.loadState = 1;
    }

    @Override
    public void unbindView() {
        // Once a bind has finished, loadState is 1 and this call leaves the binding in place.
        if (this.unbinder != null && this.loadState == 0) {
            this.unbinder.unbind();
        }
    }
}
