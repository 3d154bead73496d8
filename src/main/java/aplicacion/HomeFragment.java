/*
 * Builds the home screen of the app as a two-column feed from a JSON index that an earlier step
 * saved in PreferenceStore under "INDEX", and sets up the action bar and options menu around it.
 * onCreateView runs first, takes the Context from the container and styles the action bar.
 * onActivityCreated then walks the index's weather, programme and module sections and turns each
 * one into ListItem holders, which it hands to a FeedAdapter. The static chatAvailable flag is set
 * during that walk, and the menu code reads it to decide whether the chat item shows. The search
 * flag searchExpanded passes between onOptionsItemSelected, the SearchView close listener and
 * onPrepareOptionsMenu through invalidateOptionsMenu.
 */
package aplicacion;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import api.FragmentNavigator;
import api.IntDispatcher;
import api.PreferenceStore;

import aplicacion.mod.BannerHolder;
import aplicacion.mod.EncuestaAD;
import aplicacion.mod.FeedItemHolder;
import aplicacion.mod.H1AD;
import aplicacion.mod.HTMLre;
import aplicacion.mod.NoticiasTicker;
import aplicacion.mod.RankingHolder;
import aplicacion.mod.VideoItemHolder;
import aplicacion.mod.VivoAD;

import com.bumptech.glide.Glide;
import com.turadioinfo.app251903radiovision.R;

import componentes.interfaces.ChatFragment;
import componentes.noticias.SearchNewsFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import radioinfolib.feed.BannerData;
import radioinfolib.feed.FeedAdapter;
import radioinfolib.items.ListItem;
import radioinfolib.items.PlayerData;

import servicios.ServicioChat;

import utilidades.html.HtmlClickHandler;
import utilidades.html.HtmlTextView;
import utilidades.html.StyledTextSpan;

public class HomeFragment extends Fragment{

    /**
     * Holds 0 or 1 and is shared by every instance because it is static. It is reset to 0 at the
     * start of each module walk and set to 1 when a "chat" module is found, and both menu branches
     * hide the chat item while it is 0.
     */
    public static int chatAvailable;
    /**
     * Set only in onCreateView, and only when the container is not null. Nearly every preference
     * read, cast to TuRadioInfo and Toast in this class depends on it.
     */
    Context context;
    JSONObject indexJson = new JSONObject();
    /**
     * Holds the last colour written by a module block. It carries over between modules, so ranking
     * rows take whatever value an earlier block left, or "" if no block has set it yet.
     */
    String newsColor = "";
    private FeedAdapter<ListItem> adapter = new FeedAdapter<>();
    private List<ListItem> mFeedsList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryListener;
    /**
     * Set to true when the "buscarg" item is chosen and to false when the SearchView closes.
     * onPrepareOptionsMenu reads it after each invalidateOptionsMenu.
     */
    private boolean searchExpanded;
    /**
     * A new dialog and text view are created on each "info" selection. Earlier instances are
     * simply replaced.
     */
    android.support.design.widget.BottomSheetDialog infoDialog;
    private HtmlTextView infoView;
    StaggeredGridLayoutManager staggeredGridLayoutManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These static fields of TuRadioInfo and ServicioChat are written before any feed work, so
        // they hold these values even if parsing below fails.
        TuRadioInfo.pendingState= 2;
        TuRadioInfo.contentMode = 1;
        ServicioChat.chatOpen = 1;
        // The RecyclerView is looked up in the activity's view tree rather than through this
        // fragment's own view. The inflated layout must therefore already be attached by this
        // point, which it is, because onCreateView runs before onActivityCreated.
        recyclerView = getActivity().findViewById(R.id.rv);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Casts the context captured in onCreateView, so the container's context must be a
        // TuRadioInfo and must not be null here.
        new IntDispatcher((TuRadioInfo)context).dispatch(3,"");
        // Uses a fresh list and adapter on every call, so recreating the activity rebuilds the
        // feed instead of appending to the old items.
        mFeedsList = new ArrayList<>();
        adapter = new FeedAdapter<>();
        int columns = 2;
        // The second constructor argument is the orientation, so this builds a two-column vertical
        // grid.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        // With this strategy the layout manager may move items between the two columns to close
        // gaps left by items of uneven height.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Declares that adapter changes never resize the RecyclerView itself, so it can skip
        // re-measuring its own bounds when items change.
        recyclerView.setHasFixedSize(true);
        // Keeps up to 40 off-screen item views ready, so scrolling back to them does not need a
        // rebind.
        recyclerView.setItemViewCacheSize(40);
        recyclerView.setAdapter(adapter);
        // Turns off nested scrolling, so this list does not pass its scroll events on to a
        // scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView,false);
        TuRadioInfo.toolbar.setTitle(PreferenceStore.getInstance().getPref(context,"NOMBRE"));
        TuRadioInfo.toolbar.setSubtitle("INICIO");
        // One try block wraps the whole parse. A missing key or a wrong type throws JSONException,
        // which stops building at that point, but the items added so far are still shown because
        // setItems runs after the catch.
        try {
            String index = PreferenceStore.getInstance().getPref(context, "INDEX");
            indexJson = new JSONObject(index);
            JSONObject api = indexJson.getJSONObject("api");
            // A JSON null read with getString comes back as the text "null". Checking for it first
            // keeps getJSONArray from throwing on an index that has no weather.
            if (!api.getString("clima").equals("null")) {
                JSONArray clima = api.getJSONArray("clima");
                for (int i = 0; i < clima.length(); ++i) {
                    JSONObject object = clima.getJSONObject(i);
                    JSONArray cli = object.getJSONArray("dias");
                    String ciu = object.getString("ciudad");
                    String est = object.getString("estado");
                    // Icon, temperature and the Celsius sign are joined into one label. For
                    // example, icono "a" and temp "21" give "a 21℃".
                    String temp = object.getString("icono") + " " + object.getString("temp") + "℃";
                    // The day-by-day array is passed on as its JSON text rather than as objects,
                    // and the same is done for the other list sections below.
                    String content = String.valueOf(cli);
                    BannerData bannerData = new BannerData("lista", "clima",est, ciu, temp, content);
                    mFeedsList.add(new FeedItemHolder(bannerData));
                }
            }
            // When a schedule is present it adds three items in a fixed order: a header in the app
            // colour, a VivoAD item, and a BannerHolder that carries the whole schedule as JSON
            // text.
            if (!api.getString("programacion").equals("null")) {
                JSONArray programa = api.getJSONArray("programacion");
                String _color = PreferenceStore.getInstance().getPref(context, "COLOR");
                PlayerData playerData = new PlayerData("{fa-headphones} PROGRAMACIÓN ", _color);
                mFeedsList.add(new H1AD(playerData));
                mFeedsList.add(new VivoAD());
                String content = String.valueOf(programa);
                BannerData bannerData = new BannerData("lista", "pro", "",content, "", "cat");
                mFeedsList.add(new BannerHolder(bannerData));
            }
            // Reset before the walk, so a chat module found in an earlier build does not keep the
            // menu item visible.
            chatAvailable = 0;
            JSONArray modulos = api.getJSONArray("modulos");
            // The checks below are separate ifs, not else-ifs, so one module object can add items
            // from more than one block, for example one whose "modulo" is "anuncio" and whose
            // "tipo" is "html". Each object is asked for "modulo_nombre", "modulo" and "tipo", so
            // an object that lacks one of the keys a check reaches throws and ends the whole walk.
            for (int i = 0; i < modulos.length(); i++) {
                JSONObject object = modulos.getJSONObject(i);
                if (object.getString("modulo_nombre").equals("categorias_noticias")) {
                    JSONArray datos = object.getJSONArray("datos");
                    // A "null" colour gives the section header a default of "#171717". Otherwise
                    // the module's own colour is used, and the title comes from url_mod in both
                    // cases.
                    if (object.getString("color").equals("null")) {
                        String _titulo = "{fa-caret-right} " + object.getString("url_mod");
                        PlayerData playerData = new PlayerData(_titulo, "#171717");
                        mFeedsList.add(new H1AD(playerData));
                    } else {
                        String _color = object.getString("color");
                        String _titulo = "{fa-caret-right} " + object.getString("url_mod");
                        PlayerData playerData = new PlayerData(_titulo, _color);
                        mFeedsList.add(new H1AD(playerData));
                    }
                    // Adds one item per news entry with a path built from its id. For example, id
                    // 42 becomes "/noticias/id-42".
                    for (int zz = 0; zz < datos.length(); zz++) {
                        JSONObject noticia = datos.getJSONObject(zz);
                        String id = "/noticias/id-" + noticia.getString("id");
                        String titulo = noticia.getString("titulo");
                        String fecha = "{fa-clock-o} " + noticia.getString("fecha");
                        String imagen = noticia.getString("imagen");
                        // Each row in this block uses a fixed translucent dark colour, which also
                        // overwrites any colour left by an earlier module.
                        this.newsColor = "#cc171717";
                        String video = noticia.getString("video");
                        BannerData bannerData = new BannerData("lista", "noticias",id, titulo, imagen, fecha, "null", this.newsColor, video);
                        mFeedsList.add(new FeedItemHolder(bannerData));
                    }
                }
                if (object.getString("modulo").equals("anuncio")) {
                    // The same "archivo" value is passed in two argument positions, along with
                    // url_mod.
                    BannerData bannerData = new BannerData("lista", "anuncio", object.getString("archivo"), "", object.getString("archivo"), object.getString("url_mod"));
                    mFeedsList.add(new FeedItemHolder(bannerData));
                }
                if (object.getString("tipo").equals("html")) {
                    // The module's "archivo" text is handed to an HTMLre item with an empty second
                    // value.
                    PlayerData playerData = new PlayerData(object.getString("archivo"), "");
                    mFeedsList.add(new HTMLre(playerData));
                }
                // Two module names share this block. The whole news array goes into a single
                // "hnoticias" item as JSON text instead of one item per story.
                if (object.getString("modulo_nombre").equals("categorias_noticias_color_ultimas") || object.getString("modulo_nombre").equals("categorias_noticias_color")) {
                    JSONArray notis = object.getJSONArray("datos");
                    // The module colour becomes the header colour and newsColor, falling back to
                    // "#171717" when it is "null".
                    String color = object.getString("color").equals("null") ? "#171717" : object.getString("color");
                    this.newsColor = color;
                    String _prepareTitle = "{fa-caret-right} " + object.getString("url_mod");
                    PlayerData playerData = new PlayerData(_prepareTitle,color);
                    mFeedsList.add(new H1AD(playerData));
                    String datos = String.valueOf(notis);
                    BannerData bannerData = new BannerData("lista", "hnoticias","", datos, "", "cat");
                    mFeedsList.add(new FeedItemHolder(bannerData));
                }
                if (object.getString("modulo_nombre").equals("encuestas")) {
                    JSONArray encuesta = object.getJSONArray("datos");
                    if (!encuesta.equals("null")) {
                        String _encuesta = String.valueOf(encuesta);
                        // The poll array is saved under "ENCUESTAS" before its items are added.
                        // putPref takes the value first and the key second here, as it does for
                        // "BUSCADOR" below.
                        PreferenceStore.getInstance().putPref(context, _encuesta, "ENCUESTAS");
                        PlayerData playerData = new PlayerData("{fa-question-circle} ENCUESTA", "#151515");
                        mFeedsList.add(new H1AD(playerData));
                        PlayerData encuestaData = new PlayerData(object.getString("archivo"), object.getString("url_mod"));
                        mFeedsList.add(new EncuestaAD(encuestaData));
                    }
                }
                if (object.getString("modulo_nombre").equals("twitter")) {
                    JSONArray datos = object.getJSONArray("datos");
                    String _prepareTitle = "{fa-twitter} Tweets @" + object.getString("url_mod");
                    PlayerData playerData = new PlayerData(_prepareTitle, "#50a7e6");
                    mFeedsList.add(new H1AD(playerData));
                    String _datos = String.valueOf(datos);
                    BannerData bannerData = new BannerData("lista", "twitter","", _datos, "", "cat");
                    mFeedsList.add(new FeedItemHolder(bannerData));
                }
                if (object.getString("modulo_nombre").equals("ranking")) {
                    JSONArray datos = object.getJSONArray("datos");
                    // The header uses the app colour from the "COLOR" preference, not the module's
                    // colour.
                    String _color = PreferenceStore.getInstance().getPref(context, "COLOR");
                    PlayerData playerData = new PlayerData("{fa-music} RANKING", _color);
                    mFeedsList.add(new H1AD(playerData));
                    for (int zz = 0; zz < datos.length(); zz++) {
                        JSONObject att = datos.getJSONObject(zz);
                        String id = att.getString("id");
                        String titulo = att.getString("titulo");
                        String artista = att.getString("cancion");
                        String votos = att.getString("votos");
                        String puesto = att.getString("puesto");
                        // Each ranking entry becomes a RankingHolder in "uno" form, with votes and
                        // position among its values. Its colour is whatever newsColor holds at
                        // that moment. For example, it is "#cc171717" if a "categorias_noticias"
                        // block ran earlier in the walk.
                        BannerData bannerData = new BannerData("uno", "noticias",id, titulo, votos, artista, puesto, this.newsColor, "");
                        mFeedsList.add(new RankingHolder(bannerData));
                    }
                }
                if (object.getString("modulo_nombre").equals("tapas")) {
                    JSONArray datos = object.getJSONArray("datos");
                    PlayerData playerData = new PlayerData("{fa-newspaper-o} TAPA DE DIARIOS", "#151515");
                    mFeedsList.add(new H1AD(playerData));
                    String _datos = String.valueOf(datos);
                    BannerData bannerData = new BannerData("lista", "tapas","", _datos, "", "cat");
                    mFeedsList.add(new FeedItemHolder(bannerData));
                }
                if (object.getString("modulo_nombre").equals("noticias_arg")) {
                    JSONArray datos = object.getJSONArray("datos");
                    // The Argentine news array is also saved under "ARGE", and then shown as one
                    // "hnoticias" item.
                    PreferenceStore.getInstance().putPref(context, String.valueOf(datos), "ARGE");
                    PlayerData playerData = new PlayerData("{fa-rss-square} NOTICIAS ARGENTINA", "#0099CC");
                    mFeedsList.add(new H1AD(playerData));
                    String _datos = String.valueOf(datos);
                    BannerData bannerData = new BannerData("lista", "hnoticias","", _datos, "", "cat");
                    mFeedsList.add(new FeedItemHolder(bannerData));
                }
                if (object.getString("modulo_nombre").equals("galerias")) {
                    JSONArray datos = object.getJSONArray("datos");
                    PlayerData playerData = new PlayerData("{fa-photo} ÚLTIMAS GALERÍAS", "#232c33");
                    mFeedsList.add(new H1AD(playerData));
                    String _datos = String.valueOf(datos);
                    BannerData bannerData = new BannerData("lista", "galerias","", _datos, "", "cat");
                    mFeedsList.add(new FeedItemHolder(bannerData));
                }
                if (object.getString("modulo_nombre").equals("horoscopo")) {
                    JSONArray datos = object.getJSONArray("datos");
                    // Today's date in the device's default time zone, written as two-digit day,
                    // two-digit month and four-digit year joined by dashes, is appended to the
                    // header.
                    String date= new SimpleDateFormat("dd-MM-yyyy").format(new Date());

                    String cabecera = "{fa-heart} HORÓSCOPO {fa-caret-right} "+date;
                    PlayerData playerData = new PlayerData(cabecera, "#669933");
                    mFeedsList.add(new H1AD(playerData));
                    // Adds one item per sign, using its "detalles" text, and sets newsColor to the
                    // fixed dark default on each pass.
                    for (int reg = 0; reg < datos.length(); reg++) {
                        JSONObject att = datos.getJSONObject(reg);
                        String id = att.getString("id");
                        String titulo = att.getString("titulo");
                        String detalles = att.getString("detalles");
                        this.newsColor = "#cc171717";
                        BannerData bannerData = new BannerData("lista", "horoscopo",id, titulo, detalles, "cat");
                        mFeedsList.add(new FeedItemHolder(bannerData));
                    }
                }
                if (object.getString("modulo_nombre").equals("eldolar")) {
                    JSONArray registros = object.getJSONArray("datos");
                    // Adds one item per record with no header, passing "valor" in two argument
                    // positions.
                    for (int reg = 0; reg < registros.length(); reg++) {
                        JSONObject registro = registros.getJSONObject(reg);
                        String valor = registro.getString("valor");
                        BannerData bannerData = new BannerData("lista", "dolar",valor, valor, "", "cat");
                        mFeedsList.add(new FeedItemHolder(bannerData));
                    }
                }
                if (object.getString("modulo_nombre").equals("youtube")) {
                    PlayerData playerData = new PlayerData("{fa-youtube-play} VIDEO", "#CC0000");
                    mFeedsList.add(new H1AD(playerData));
                    // Adds a header and one "videos" item, with the module's "archivo" value
                    // passed twice.
                    BannerData bannerData = new BannerData("lista", "videos",object.getString("archivo"), object.getString("archivo"), "", "cat");
                    mFeedsList.add(new FeedItemHolder(bannerData));
                }
                if (object.getString("modulo_nombre").equals("noticias_mundo")) {
                    JSONArray datos = object.getJSONArray("datos");
                    PlayerData playerData = new PlayerData("{fa-globe} NOTICIAS DEL MUNDO", "#0066CC");
                    mFeedsList.add(new H1AD(playerData));
                    String _datos = String.valueOf(datos);
                    BannerData bannerData = new BannerData("lista", "hnoticias","", _datos, "", "cat");
                    mFeedsList.add(new FeedItemHolder(bannerData));
                }
                // chatAvailable is reset before the modules are read, so the chat menu item shows
                // only while this index has a chat module.
                if (object.getString("modulo_nombre").equals("chat")) {
                    chatAvailable = 1;
                }
                if (object.getString("modulo_nombre").equals("videos")) {
                    JSONArray videos = object.getJSONArray("datos");
                    PlayerData playerData = new PlayerData("{fa-youtube-play} VIDEOS RECIENTES", "#CC0000");
                    mFeedsList.add(new H1AD(playerData));
                    // Adds one VideoItemHolder per video in "uno" form, with "cuerpo" passed in
                    // two argument positions.
                    for (int zz = 0; zz < videos.length(); zz++) {
                        JSONObject video = videos.getJSONObject(zz);
                        String id = video.getString("id");
                        String titulo = video.getString("titulo");
                        String fecha = "{fa-clock-o} " + video.getString("fecha");
                        String imagen = video.getString("imagen");
                        String cuerpo = video.getString("cuerpo");
                        this.newsColor = "#cc171717";
                        BannerData bannerData = new BannerData("uno", "noticias",id, titulo, imagen, fecha, cuerpo, this.newsColor, cuerpo);
                        mFeedsList.add(new VideoItemHolder(bannerData));
                    }
                }
                if (object.getString("modulo_nombre").equals("ultimas_noticias")) {

                    if(!object.getJSONArray("datos").equals("null")) {
                        JSONArray noticias = object.getJSONArray("datos");
                        // The inner try limits a missing or empty "archivo" array to skipping the
                        // ticker. The explicit throw on an empty array sends that case down the
                        // same path, so the header and news below are still added.
                        try {
                            JSONArray tickers = object.getJSONArray("archivo");
                            if (tickers.length() == 0)
                                throw new JSONException("Content was empty");
                            String _tickers = String.valueOf(tickers);
                            // The ticker is built from the ticker array's JSON text together with
                            // the app colour.
                            String _color = PreferenceStore.getInstance().getPref(context, "COLOR");
                            PlayerData playerData = new PlayerData(_tickers, _color);
                            mFeedsList.add(new NoticiasTicker(playerData));
                        }catch(JSONException e){
                            // the ticker is optional
                        }
                        String _color = PreferenceStore.getInstance().getPref(context, "COLOR");
                        PlayerData playerData = new PlayerData("{fa-rss} ÚLTIMAS NOTICIAS ", _color);
                        mFeedsList.add(new H1AD(playerData));
                        for (int zz = 0; zz < noticias.length(); zz++) {
                            JSONObject noticia = noticias.getJSONObject(zz);
                            String id = "/noticias/id-" + noticia.getString("id");
                            String titulo = noticia.getString("titulo");
                            String fecha = "{fa-clock-o} " + noticia.getString("fecha");
                            String imagen = noticia.getString("imagen");
                            String resumen = noticia.getString("categoria");
                            String video = noticia.getString("video");
                            // Adds the 0xCC alpha to a "#RRGGBB" colour. For example, "#1a2b3c"
                            // becomes "#cc1a2b3c". A shorter colour, such as "#abc", gets the
                            // default.
                            this.newsColor = noticia.getString("color").contains("#") && noticia.getString("color").length() >= 7 ? "#cc" + noticia.getString("color").substring(1, 7) : "#cc171717";
                            // The first four stories (zz from 0 to 3) use the "uno" form and the
                            // rest use "lista". For example, six stories give four "uno" items and
                            // two "lista" items.
                            if (zz < 4) {
                                BannerData bannerData = new BannerData("uno", "noticias",id, titulo, imagen, fecha, resumen, this.newsColor, video);
                                mFeedsList.add(new FeedItemHolder(bannerData));
                            } else {
                                BannerData bannerData = new BannerData("lista", "noticias",id, titulo, imagen, fecha, resumen, this.newsColor, video);
                                mFeedsList.add(new FeedItemHolder(bannerData));
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // The error is only printed. Whatever was added before the failure is still passed to
            // the adapter.
            e.printStackTrace();
        }
        adapter.setItems(mFeedsList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // With a null container, context stays null and the preference reads below receive
            // null.
            if(container != null) {
                context = container.getContext();
            }
            // The host must be an AppCompatActivity that has a support action bar, or these calls
            // fail.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.nav);
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
            setHasOptionsMenu(true);
            // A non-empty "COLOR" preference must be a value Color.parseColor accepts, such as
            // "#RRGGBB". Otherwise parseColor throws IllegalArgumentException.
            if (!"".equals(PreferenceStore.getInstance().getPref(context, "COLOR")))
                ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(PreferenceStore.getInstance().getPref(this.context, "COLOR"))));
            // The layout is inflated without attaching it, because the fragment manager attaches
            // the returned view itself.
            return inflater.inflate(R.layout.aaaa_portada, container, false);
        }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first removes items added by the activity or other fragments, so only this
    // fragment's menu is shown.
    menu.clear();

    // The "SI" value selects the menu with news search. Any other value takes the plain menu
    // below, which has no SearchView setup.
    if(PreferenceStore.getInstance().getPref(context,"DIARIO").equals("SI"))
    {
        inflater.inflate(R.menu.diario, menu);
        MenuItem whats = menu.findItem(R.id.whatsapp);
        MenuItem chat = menu.findItem(R.id.chat);
        int wats = whats.getItemId();
        int cht = chat.getItemId();


        // Associate searchable configuration with the SearchView
        MenuItem item = menu.findItem(R.id.buscar);
        // The searchable configuration comes from the host activity's component.
        final SearchManager searchManager =
        (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        if (item != null) {
            searchView = (SearchView) item.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(
            searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
        if(searchView!= null){
            searchView.setQueryHint("Buscar Noticia..");
            // Not iconified means the search field opens already expanded instead of as an icon.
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
                        // The query is URL-encoded once for each use. For example, "la radio" is
                        // stored as "buscador&palabra=la+radio" under "BUSCADOR" and sent to
                        // SearchNewsFragment as "?modulo=buscadorapp&palabra=la+radio". UTF-8 is a
                        // charset every Java platform must support.
                        PreferenceStore.getInstance().putPref(context, "buscador&palabra="+URLEncoder.encode(query, "UTF-8"), "BUSCADOR");
                        new FragmentNavigator((TuRadioInfo)context).showFragment(new SearchNewsFragment(),"?modulo=buscadorapp&palabra="+URLEncoder.encode(query, "UTF-8"),true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // With no view holding focus there is no keyboard to hide.
                    hideKeyboard();
                    // Returning true marks the submit as handled, so the SearchView does not send
                    // its own search intent.
                    return true;
                }
            };
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Clears the flag and rebuilds the menu. If the fragment is detached,
                    // getActivity returns null and the resulting NullPointerException is only
                    // logged.
                    searchExpanded = false;
                    try {
                        getActivity().invalidateOptionsMenu();
                    }catch(NullPointerException ex){
                        Log.d("onActivityResult()", "INDEX BUSCADOR");
                    }
                    // Returning false lets the SearchView carry out its default close behaviour.
                    return false;
                }
            });

            searchView.setOnQueryTextListener(queryListener);
        }

        // The chat item is hidden while no chat module was found in the last feed build.
        if(chatAvailable == 0 && cht==R.id.chat){
            chat.setVisible(false);
        }
        // A "whatsapp" preference that holds the text "null" hides the WhatsApp item.
        if (PreferenceStore.getInstance().getPref(context, "whatsapp").equals("null") && wats == R.id.whatsapp) {
            whats.setVisible(false);
        }
    }

       else
    {
        // Same visibility rules as the branch above, but without any search setup.
        inflater.inflate(R.menu.portada, menu);
        MenuItem whats = menu.findItem(R.id.whatsapp);
        MenuItem chat = menu.findItem(R.id.chat);
        int wats = whats.getItemId();
        int cht = chat.getItemId();

        if(chatAvailable == 0 && cht==R.id.chat){
            chat.setVisible(false);
        }
        if (PreferenceStore.getInstance().getPref(context, "whatsapp").equals("null") && wats == R.id.whatsapp) {
            whats.setVisible(false);
        }
    }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The checks are separate ifs, and the method returns the superclass result even when it
        // has handled the item itself.
        final int id = item.getItemId();
        if (id==R.id.chat){
            new FragmentNavigator((TuRadioInfo)context).showFragment(new ChatFragment(),"JJAJAJA",true);
        }
        if (id == R.id.buscarg) {
            // Sets the flag, expands the search field and rebuilds the menu, so that
            // onPrepareOptionsMenu makes the search item visible.
            searchExpanded = true;
            searchView.onActionViewExpanded();
            try {
                getActivity().invalidateOptionsMenu();
            }catch(NullPointerException ex){
                Log.d("onActivityResult()", "INDEX ERROR ");
            }
        }
        if (id==R.id.whatsapp){
            // The stored WhatsApp number is appended as the phone query parameter of the send
            // link.
            String url ="https://api.whatsapp.com/send?phone="+PreferenceStore.getInstance().getPref(context, "whatsapp");
            Toast.makeText(context, "Whatsapp "+PreferenceStore.getInstance().getPref(context, "whatsapp"), Toast.LENGTH_SHORT).show();
            try {
                PackageManager pm = this.context.getPackageManager();
                // getPackageInfo is used only as an installed-app check. If WhatsApp is missing it
                // throws NameNotFoundException, the view intent is never started, and a toast is
                // shown instead.
                pm.getPackageInfo("com.whatsapp",PackageManager.GET_ACTIVITIES);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(context,"Whatsapp app No Instalada...",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
        // The info item's id comes from the support library's R class, not from the app's own R.
        if (id==android.support.v4.R.id.info){
            infoDialog = new android.support.design.widget.BottomSheetDialog(context);
            LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = li.inflate(R.layout.opciones_pie, null);
            infoView = view.findViewById(R.id.texto);
            ImageView logo = view.findViewById(R.id.logo);
            ImageView logobg = view.findViewById(R.id.logobg);
            // Glide loads the background and the logo from the "FONDOOK" and "LOGO" preferences,
            // showing the given drawable while loading and again on failure.
            Glide.with(context).load(PreferenceStore.getInstance().getPref(context,"FONDOOK")).placeholder(R.drawable.programacion).error(R.drawable.programacion).into(logobg);
            Glide.with(context).load(PreferenceStore.getInstance().getPref(context,"LOGO")).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(logo);
            StyledTextSpan span = new StyledTextSpan();
            infoView.setDrawTableLinkSpan(span);
            infoView.setLinkTextColor(Color.BLACK);
            infoView.setTextSize(17);
            // The name and details preferences are placed into HTML without escaping, so any tags
            // inside them are rendered as markup.
            infoView.setHtml(
                "" +
                "<h1>"+PreferenceStore.getInstance().getPref(context,"NOMBRE")+"</h1>" +
                "<p>"+PreferenceStore.getInstance().getPref(context,"DETALLES_WEB")+"</p>",
            new HtmlClickHandler(infoView));

            infoDialog.setContentView(view);
            infoDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard through the window token of whichever view currently has focus.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs after each invalidateOptionsMenu. While searchExpanded is true the search item is
        // forced visible; otherwise its visibility is left as the menu resource sets it.
        MenuItem searchItem = menu.findItem(R.id.buscar);
        menu.findItem(R.id.buscars);
        if(searchExpanded) {
            searchItem.setVisible(true);

        }
    }


}
