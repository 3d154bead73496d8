/*
 * Row that shows news parsed from PlayerData.content in a horizontally scrolling list. bindView
 * binds the RecyclerView, gives it a horizontal LinearLayoutManager, turns the JSON array into
 * NoticiaItem objects with Gson for NoticiasHorizontalAdapter, and sets loadState to 1. unbindView
 * releases the ButterKnife binding only while loadState is still 0.
 */
package aplicacion.mod;

import android.support.v7.widget.LinearLayoutManager;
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

public class NoticiasHorizontalC implements ListItem {
    private NoticiasHorizontalAdapter adapter;
    @BindView(R.id.post_list)
    RecyclerView recyclerView;
    Gson gson = new Gson();
    private PlayerData item;
    private Unbinder unbinder;
    /**
     * 0 before the first completed bindView and 1 after it; no shown code sets it back.
     */
    int loadState;

    public NoticiasHorizontalC(PlayerData item) {
        this.item = item;
    }

    @Override
    public int getLayoutId() {
        return R.layout.aa_horizontal;
    }

    @Override
    public void bindView(View view) {
        this.unbinder = ButterKnife.bind(this, view);
        Log.e("estaaaa", "fff :" + this.loadState);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(layoutManager);
        // Throws if content is not a JSON array of NoticiaItem, or is null, because Arrays.asList
        // rejects a null array.
        List<NoticiaItem> arts = Arrays.asList(gson.fromJson(item.content, NoticiaItem[].class));
        adapter = new NoticiasHorizontalAdapter(arts);
        this.recyclerView.setAdapter(this.adapter);

        this.loadState = 1;
    }

    @Override
    public void unbindView() {
        // After any completed bind, loadState is 1, so the binding is not released here.
        if (this.unbinder != null && this.loadState == 0) {
            this.unbinder.unbind();
        }
    }
}
