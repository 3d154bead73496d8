/*
 * Runs a news search and lists the results in a two-column staggered RecyclerView fed by a
 * FeedAdapter. The search text comes from the "BUSCADOR" preference: onActivityCreated requests
 * the first page through Cache, and each scroll to the bottom asks loadResults for the next one,
 * with hasMore blocking overlapping requests and page counting them. Rows from every page are
 * appended to entries, and the whole list is handed back to the adapter each time. A query
 * submitted in the SearchView is encoded, handed to PreferenceStore with the name BUSCADOR and
 * opened in a fresh SearchNewsFragment. searchVisible together with invalidateOptionsMenu keeps
 * the search item shown after it is opened.
 */
package componentes.noticias;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.Cache;
import api.CargarPie;
import api.FragmentNavigator;
import api.PreferenceStore;

import aplicacion.TuRadioInfo;
import aplicacion.mod.EndItem;
import aplicacion.mod.FeedItemHolder;
import aplicacion.mod.H1AD;

import com.turadioinfo.app251903radiovision.R;

import componentes.listado.ItemListAdapter;
import componentes.noticias.model.ContentItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import radioinfolib.feed.BannerData;
import radioinfolib.feed.FeedAdapter;
import radioinfolib.items.ListItem;
import radioinfolib.items.PlayerData;

import servicios.ServicioChat;

public class SearchNewsFragment extends Fragment {

    /**
     * Static, so the last "valor" read by any instance stays visible to all instances and outlives
     * this fragment; the first page overwrites it once per result.
     */
    public static String valueText = "id";
    JSONObject response = new JSONObject();
    Context context;
    SharedPreferences preferences;
    private ItemListAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleView;
    private ArrayList<ContentItem> items;
    private GridLayoutManager gridLayout;
    StaggeredGridLayoutManager staggeredLayout;
    private RelativeLayout contentLayout;
    /**
     * Gate for paging: false while a page request is in flight, before the first page arrives, or
     * after the server reports no more results; true when the scroll listener may ask for the next
     * page.
     */
    private boolean hasMore = true;
    /**
     * Read by onPrepareOptionsMenu: true after the search item is opened from the menu, false
     * after the SearchView closes.
     */
    private boolean searchVisible;
    private FeedAdapter<ListItem> listAdapter = new FeedAdapter<>();
    /**
     * Placeholder row appended to the end of the list while a page loads and removed when the
     * request ends, whether it succeeds or fails.
     */
    private EndItem loadingItem;
    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryListener;
    /**
     * Accumulates the rows of every page; the adapter always receives this whole list, never just
     * the newest page.
     */
    private List<ListItem> entries = new ArrayList<>();
    /**
     * Number of the last page requested; the first request carries no page parameter, so the first
     * scroll to the bottom asks for page 2.
     */
    int page = 1;

    /**
     * Lets the anonymous listeners reach this fragment's fields without a qualified this.
     */
    private final SearchNewsFragment self = this;

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void loadResults(final String query){

        // Looked up in the activity rather than in this fragment's layout, and hidden when the
        // request ends, whatever its outcome.
        final ProgressBar progressBar = (ProgressBar) getActivity().findViewById(R.id.mas);
        // Cleared before the request so later scrolls to the bottom cannot start a second load
        // while this one runs.
        this.hasMore = false;
        listAdapter.addItem(this.loadingItem);
        // Posting defers the refresh until after the current onScrolled callback, which is where
        // this method is called from.
        recyclerView.post(new Runnable() {
            public void run() {
                listAdapter.notifyDataSetChanged();
            }
        });

        CargarPie cargarPie = new CargarPie(context);

        // Example: if BUSCADOR holds buscador&palabra=rock and page is 2, the path after the API
        // base and the client id is /buscador&palabra=rock&pagina=2.
        cargarPie.loadData(getString(R.string.api)+  PreferenceStore.getInstance().getPref(context,"IDCLIENTE")+ "/" +query, new CargarPie.JsonCallback() {
            @Override
            public void onSuccess(String response) {
                progressBar.setVisibility(View.GONE);
                hasMore = true;
                listAdapter.removeItem(loadingItem);
                Log.i("ddddddddddd",query);

                try {
                    SearchNewsFragment.this.response = new JSONObject(response);

                    // An "api" value that reads as the text null marks the end of the results;
                    // hasMore is then set back to false, so the scroll listener stops paging for
                    // this fragment.
                    if(SearchNewsFragment.this.response.getString("api").equals("null")){
                        Toast.makeText(SearchNewsFragment.this.context, "Total de Registros",Toast.LENGTH_SHORT).show();
                        hasMore = false;
                        listAdapter.removeItem(loadingItem);
                    }else {

                        JSONArray jsonArray = SearchNewsFragment.this.response.getJSONArray("api");

                        // Tomando los datos del JSOn
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            final String nid = "noticias/id-" + jsonObject.getString("id");
                            final String titulo = jsonObject.getString("titulo");
                            final String fecha = "{fa-clock-o} " + jsonObject.getString("fecha");
                            final String imagen = jsonObject.getString("imagen");
                            final String summa = jsonObject.getString("valor");

                            // Each result becomes one list row, built with the same fixed
                            // arguments as the rows of the first page.
                            BannerData sliderData = new BannerData("lista","noticias",nid,titulo,imagen, fecha,"null","#cc171717","null");
                            entries.add(new FeedItemHolder(sliderData));
                        }
                    }

                    // setItems gets the accumulated list, so earlier pages stay above the new
                    // rows; if parsing throws first, this call is skipped and the list keeps its
                    // previous rows.
                    listAdapter.setItems(entries);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String response){
                listAdapter.removeItem(loadingItem);
                // The failed page is asked for again at the next scroll to the bottom.
                progressBar.setVisibility(View.GONE);
                // Example: a failing request for page 3 leaves page at 2, and the next scroll
                // raises it back to 3.
                page--;
                hasMore = true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        preferences = this.getActivity().getSharedPreferences("COMP_RI", Context.MODE_PRIVATE);


        titleView = (TextView)getActivity().findViewById(R.id.textView);


        // Recreated on every activity creation, replacing the field initialisers, so a recreated
        // fragment starts with an empty list and a fresh adapter.
        entries = new ArrayList<>();
        listAdapter = new FeedAdapter<>();
        loadingItem = new EndItem();
        ServicioChat.chatOpen = 1;
        this.items = new ArrayList<>();
        this.adapter = new ItemListAdapter(items,this.getActivity());
        recyclerView = (RecyclerView)getActivity().findViewById(R.id.noticias_mundi);
        recyclerView.setBackgroundColor(Color.parseColor("#202e3b"));
        gridLayout = new GridLayoutManager(this.getActivity(),1);
        contentLayout = (RelativeLayout)getActivity().findViewById(R.id.contenido);
        titleView.setVisibility(View.GONE);

        // Two vertical columns; this gap strategy lets the layout move items between columns to
        // close gaps left by rows of different heights.
        staggeredLayout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredLayout.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        // Asigno las opciones al RecyclerView
        recyclerView.setLayoutManager(staggeredLayout);
        // Declares that the RecyclerView's own size does not depend on the adapter's contents, so
        // adapter changes do not re-measure the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(listAdapter);

        // Paging stays off until the first page arrives, so scrolling before then requests
        // nothing.
        this.hasMore = false;

        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#202e3b")));
        // The response replaces this with SIN RESULTADOS or REGISTROS RELACIONADOS; after an error
        // it stays as it is.
        TuRadioInfo.toolbar.setSubtitle("BUSCANDO...");


        // this.context was set in onCreateView, which runs before this method.
        Cache cache = new Cache(this.context);

        // First page: the same path that loadResults builds, but without a pagina parameter.
        cache.load(getString(R.string.api) + PreferenceStore.getInstance().getPref(context, "IDCLIENTE") + "/" + PreferenceStore.getInstance().getPref(context,"BUSCADOR"), new Cache.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    SearchNewsFragment.this.response = new JSONObject(response);
                    // For an empty result a centred message view is added over the full size of
                    // contentLayout.
                    if (SearchNewsFragment.this.response.getString("api").equals("null")) {

                        titleView.setVisibility(View.GONE);

                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = inflater.inflate(R.layout.a_app_id_s, null);
                        TextView txvDescription = (TextView) v.findViewById(R.id.textView2);
                        TextView txvTitle = (TextView) v.findViewById(R.id.txvDescription);
                        TuRadioInfo.toolbar.setSubtitle("SIN RESULTADOS.");
                        txvDescription.setText("Intente Buscar con otras Palabras.");
                        txvTitle.setText("SIN RESULTADOS...");

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                        RelativeLayout rl = new RelativeLayout(context);

                        rl.setGravity(Gravity.CENTER);
                        rl.addView(v);

                        contentLayout.addView(rl,params);
                    }else {
                        TuRadioInfo.toolbar.setSubtitle("REGISTROS RELACIONADOS.");
                    }

                    // When "api" read as null above, this throws JSONException because the value
                    // is not an array; the catch then ends the callback, so hasMore stays false
                    // and no further page is ever requested.
                    final JSONArray jsonArray = SearchNewsFragment.this.response.getJSONArray("api");

                    // Paging is enabled only once a page of results has been parsed.
                    hasMore = true;

                    // Tomando los datos del JSOn
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        final String nid = "/noticias/id-" + jsonObject.getString("id");
                        final String titulo = jsonObject.getString("titulo");
                        final String fecha = "{fa-clock-o} " + jsonObject.getString("fecha");
                        final String imagen = jsonObject.getString("imagen");
                        final String summa = jsonObject.getString("valor");
                        // Overwritten on each pass, so after the loop valueText and the hidden
                        // titleView hold the last result's "valor".
                        valueText = jsonObject.getString("valor");
                        titleView.setText(valueText);

                        // The header is added once, ahead of the first result, using that result's
                        // "valor": a first value V gives a green header with the check-circle icon
                        // markup followed by V.
                        if (i == 0){
                            String headerText = "<strong>{fa-check-circle-o}</strong> " + valueText;
                            PlayerData headerData = new PlayerData(headerText,"#669933");

                            entries.add(new H1AD(headerData));
                        }
                        BannerData sliderData = new BannerData("lista","noticias",nid,titulo,imagen, fecha,"null","#cc171717","null");
                        SearchNewsFragment.this.entries.add(new FeedItemHolder(sliderData));
                    }


                    listAdapter.setItems(entries);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // An error leaves the list empty, the subtitle at BUSCANDO... and hasMore false, so
            // scrolling never loads more.
            @Override
            public void onError(String response) {
            }

        });

        getActivity().setTitle("BUSCADOR");

        TuRadioInfo.toolbar.setTitle("BUSCADOR");

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls count; canScrollVertically checks only the sign of its
                // argument, and FOCUS_DOWN is positive, so the inner test is true once the list
                // reaches its bottom.
                if(dy > 0) {
                    if (!recyclerView.canScrollVertically(View.FOCUS_DOWN)) {
                        // The page counter moves up only with a request, so a scroll to the bottom
                        // during a load skips no page number.
                        if(hasMore) {
                            page++;
                            loadResults(PreferenceStore.getInstance().getPref(SearchNewsFragment.this.context, "BUSCADOR") + "&pagina=" + page);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.searchVisible = false;

        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

        // Clearing first drops items added by the activity or by earlier fragments, leaving only
        // the buscador items.
        menu.clear();

        inflater.inflate(R.menu.buscador, menu);


        MenuItem searchItem = menu.findItem(R.id.buscar);

        MenuItem progress = menu.findItem(R.id.progress);

        // The progress item from the buscador menu is always hidden in this fragment.
        progress.setVisible(false);

        SearchManager searchManager = (SearchManager)getActivity().getSystemService(Context.SEARCH_SERVICE);
        // If the menu has no buscar item, searchView keeps whatever it held before, which is null
        // on the first call.
        if (searchItem != null)
            searchView = (SearchView) searchItem.getActionView();

        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setQueryHint("Buscar Noticia..");
            // setIconified(false) opens the text field at once instead of showing only the search
            // icon.
            searchView.setIconified(false);

            queryListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    Log.i("onQueryTextChange", newText);

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.i("onQueryTextSubmit", query);

                    menu.clear();



                    try {

                        // The query is handed to PreferenceStore before the new fragment is shown,
                        // because that fragment builds its first request from BUSCADOR in
                        // onActivityCreated; URLEncoder turns "fútbol hoy" into "f%C3%BAtbol+hoy".
                        PreferenceStore.getInstance().putPref(SearchNewsFragment.this.context, "buscador&palabra=" + URLEncoder.encode(query, "UTF-8"),"BUSCADOR");

                        SearchNewsFragment newSearch = new SearchNewsFragment();

                        FragmentNavigator fragmentNavigator = new FragmentNavigator((TuRadioInfo) SearchNewsFragment.this.context);

                        // A new fragment is shown for each query instead of reloading this one, so
                        // its entries, page and hasMore start afresh.
                        fragmentNavigator.showFragment(newSearch, "?modulo=buscadorapp&palabra=" + URLEncoder.encode(query, "UTF-8"), true);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    hideKeyboard();

                    // Returning true marks the query as handled, so the SearchView does not also
                    // launch its default search intent.
                    return true;
                }
            };

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    self.searchVisible = false;

                    try { // Try to invalidate the options menu
                        // Invalidating makes Android call onPrepareOptionsMenu again, now with
                        // searchVisible false; getActivity is null once the fragment is detached,
                        // hence the caught NullPointerException.
                        self.getActivity().invalidateOptionsMenu();
                    } catch(NullPointerException e) {
                        Log.d("onActivityResult()", "Something went wrong, some data is null");
                    }

                    // Returning false lets the SearchView also run its default close behaviour.
                    return false;
                }
            });

            searchView.setOnQueryTextListener(queryListener);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The context comes from the container, so a null container would throw here;
        // onActivityCreated relies on this field already being set.
        context = container.getContext();

        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();
        this.setHasOptionsMenu(true);

        return inflater.inflate(R.layout.mod_ultimas_noticias, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opening search from this item sets searchVisible so that the menu redraw triggered below
        // keeps the buscar item shown; searchView must already have been set by
        // onCreateOptionsMenu.
        if (id == R.id.buscars){
            self.searchVisible = true;
            searchView.onActionViewExpanded();

            try { // Try to invalidate the options menu
                self.getActivity().invalidateOptionsMenu();
            } catch(NullPointerException e) {
                Log.d("onActivityResult()", "Something went wrong, some data is null");
            }

        }

        if (id == android.R.id.home){
            this.getActivity().onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);


        MenuItem search = menu.findItem(R.id.buscar);

        // This only ever makes the item visible; while searchVisible is false the item keeps the
        // visibility given by the menu resource. The buscar item must exist in the menu whenever
        // searchVisible is true.
        if (searchVisible) {
            search.setVisible(true);
        }
    }

}
