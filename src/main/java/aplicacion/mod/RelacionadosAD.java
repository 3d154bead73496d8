/*
 * Full-width row of related news, fetched for the search word in PlayerData.content and shown in a
 * horizontal list. bindView sets up the layout manager, then asks Cache_s for a search URL built
 * from the IDCLIENTE preference and the encoded content. When the reply holds a non-empty "api"
 * array, the callback appends a header row to DetallesFragment.items and fills the list through
 * NoticiasHorizontalAdapter. An empty or missing array, or a failed fetch, leaves the list without
 * an adapter.
 */
package aplicacion.mod;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import api.Cache_s;
import api.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.turadioinfo.app251903radiovision.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import radioinfolib.items.ListItem;
import radioinfolib.items.NoticiaItem;
import radioinfolib.items.PlayerData;

public class RelacionadosAD implements ListItem {
    private NoticiasHorizontalAdapter adapter;
    private Unbinder unbinder;
    Gson gson = new Gson();
    /**
     * Last reply parsed by the fetch callback.
     */
    JSONObject response;
    private PlayerData item;
    @BindView(R.id.post_list)
    RecyclerView recyclerView;

    public RelacionadosAD(PlayerData item) {
        this.item = item;
    }

    @Override
    public int getLayoutId() {
        return R.layout.aa_horizontal;
    }

    @Override
    public void bindView(final View view) {
        this.unbinder = ButterKnife.bind(this, view);
        ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
        RecyclerView.LayoutManager relatedLayout = new LinearLayoutManager(view.getContext());
        ((LinearLayoutManager) relatedLayout).setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(relatedLayout);
        try {
            // URLEncoder turns the content into a query value in UTF-8; for example, "a b" becomes
            // "a+b". The callback may run after bindView returns and uses the captured view for
            // preference lookups.
            new Cache_s(view.getContext()).fetch("http://" + PreferenceStore.getInstance().getPref(view.getContext(), "IDCLIENTE") + ".streams.example/?modulo=buscadorapp&palabra=" + URLEncoder.encode(this.item.content, "UTF-8"), new Cache_s.CacheFetchCallback() {
                @Override
                public void onResult(String response) {
                    try {
                        // A reply that is not a JSON object throws here and is only printed by the
                        // outer catch.
                        RelacionadosAD.this.response = new JSONObject(response);
                        try {
                            // getJSONArray throws when "api" is missing or not an array. That case
                            // and an empty array both reach the catch below and return before any
                            // header is added.
                            if (RelacionadosAD.this.response.getJSONArray("api").length() == 0) {
                                throw new JSONException("Content was empty");
                            }
                        } catch (JSONException e) {
                            // No related news: no header and no list.
                            return;
                        }
                        PlayerData rss = new PlayerData("{fa-rss-square} TE PUEDE INTERESAR ", PreferenceStore.getInstance().getPref(view.getContext(), "COLOR"));
                        // The header goes into the shared DetallesFragment.items list, once for
                        // each non-empty reply, before this list gets its adapter.
                        DetallesFragment.items.add(new H1AD(rss));
                        JSONArray videos = RelacionadosAD.this.response.getJSONArray("api");
                        // The array is turned back into text so that Gson can map each element to
                        // a NoticiaItem.
                        List<NoticiaItem> arts = Arrays.asList(RelacionadosAD.this.gson.fromJson(String.valueOf(videos), NoticiaItem[].class));
                        RelacionadosAD.this.adapter = new NoticiasHorizontalAdapter(arts);
                        RelacionadosAD.this.recyclerView.setAdapter(RelacionadosAD.this.adapter);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String response) {
                }
            });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch is not reached in
            // practice.
            e.printStackTrace();
        }
    }

    @Override
    public void unbindView() {
        // Guards against an unbind before any bindView has run.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }
}
