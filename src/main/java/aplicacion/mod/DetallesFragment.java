/*
 * Shows one news article or page as a two-column staggered list. onActivityCreated builds the
 * request URL from stored preferences and the "ids" argument, shows a loading row, and fetches
 * JSON through Cache_s. The success callback walks the "api" array and turns the title, date line,
 * gallery, parsed body blocks, embeds, related video and audio, and related-article lists into
 * ListItem rows for the adapter. Failures replace the list with one error row, and the toolbar
 * title and subtitle follow the load state. onStop cancels the pending request and sets estado to
 * 2 so that a late onError is ignored.
 */
package aplicacion.mod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import api.Cache_s;
import api.PreferenceStore;
import api.poll.html.HtmlBlockParser;
import api.poll.html.HtmlPostItem;

import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import componentes.galerias.model.GaleriaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import radioinfolib.feed.FeedAdapter;
import radioinfolib.adapter.ItemText;
import radioinfolib.adapter.ListEntry;
import radioinfolib.items.ListItem;

import servicios.ServicioChat;

/**
 * Fragmento de Contenido para Noticias y Publicaciones
 */

public class DetallesFragment extends Fragment{
/**
 * url is built in onActivityCreated. contexto is taken from the container in onCreateView, which
 * runs earlier in the fragment lifecycle, and it is used for every preference read.
 */
String url; Context contexto;
/**
 * This holds the body HTML of the last loaded article after each br tag has been turned into a
 * paragraph start. Because it is static, it outlives the fragment instance.
 */
public static String contenido = "COMP";
/**
 * These are the gallery images built from the comma-separated "ips" field. The list is cleared
 * each time an article that has "copete" is loaded.
 */
public static final ArrayList<GaleriaItem> imagenes = new ArrayList<>();
/**
 * These are the body blocks that are cleared before lector.parse and iterated right after it.
 * Because the list is static, it is shared across instances.
 */
public static final ArrayList<HtmlPostItem> bloques = new ArrayList<>();
private static final Pattern DIV_PATTERN = Pattern.compile("<div.+?>");
JSONObject respuesta = new JSONObject();
/**
 * This collects the rows that are handed to the adapter. It is reassigned in onActivityCreated, so
 * each load starts from an empty list.
 */
public static List<ListItem> items = new ArrayList<>();
public String titulo = "id";
private FeedAdapter<ListItem> adaptador = new FeedAdapter<>();
public static final okhttp3.MediaType MEDIA_TYPE_JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
/**
 * This holds full image URLs (directorio + name) already put into imagenes. It is used to skip
 * duplicate names in "ips".
 */
public static final ArrayList<String> ipsAgregadas = new ArrayList<>();
/**
 * This is the id of the article being shown. It is used to leave that same article out of the
 * related list.
 */
int idNoticia = 0;
/**
 * The load state is 0 before creation, 1 while loading, and 2 once onStop has cancelled the
 * request. onError acts only below 2.
 */
int estado = 0;
/**
 * This is the placeholder row shown until the fetch succeeds.
 */
private ShimmerItem cargando;
HtmlBlockParser lector;

@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first removes any items already in the menu, so only the idsno entries are shown
    // for this fragment.
    menu.clear();
    inflater.inflate(R.menu.idsno, menu);
    super.onCreateOptionsMenu(menu, inflater);

}
@Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The RecyclerView is looked up through the activity rather than through this fragment's own
    // view.
    RecyclerView recycler = (RecyclerView) getActivity().findViewById(R.id.rv);
    // A fresh list and adapter are created for each creation, so rows from an earlier load are not
    // reused.
    items = new ArrayList<>(); adaptador = new FeedAdapter<>();
    lector = new HtmlBlockParser(contexto);
    // estado 1 marks the load as running. The other flags are static state read elsewhere in the
    // app.
    TuRadioInfo.flagValue = 2; estado = 1; ServicioChat.chatOpen = 1;
    // The static toolbar may still be null here. In that case the NullPointerException is caught
    // and only logged.
    try { TuRadioInfo.toolbar.setTitle("CARGANDO..."); TuRadioInfo.toolbar.setSubtitle("DETALLES");
    } catch (NullPointerException e) { Log.d("onActivityResult()","error fragmento");}

if (PreferenceStore.getInstance().getPref(contexto,"REG_ID").contains("mundo")) {
url = getString(R.string.api) + PreferenceStore.getInstance().getPref(contexto,"IDCLIENTE") + "/" + getArguments().getString("ids");} else {
url = "http://" + PreferenceStore.getInstance().getPref(contexto,"IDCLIENTE") + ".radioporweb.com/recursos/api/" + getArguments().getString("ids");}
// The grid has two vertical columns. Rows that must be full width, such as ShimmerItem, set a full
// span in their own bind.
recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
recycler.setItemAnimator(new DefaultItemAnimator());
recycler.setHasFixedSize(true);
recycler.setItemViewCacheSize(40);
recycler.setAdapter( adaptador );
// The loading row is the only row until onSuccess removes it. onError replaces the whole list
// instead.
cargando = new ShimmerItem(); adaptador.addItem(cargando); titulo = "null";
    Cache_s cache = new Cache_s(contexto);
    cache.fetch(url, new Cache_s.CacheFetchCallback() {
    @Override public void onSuccess(String datos) {
        adaptador.removeItem(cargando);
    try {
        respuesta = new JSONObject(datos);
    try {
        // An empty "api" array is thrown into the inner catch. This way an empty array and a
        // missing array both show the same error row and end onSuccess.
        if (respuesta.getJSONArray("api").length() == 0) throw new JSONException("Content was empty");
    } catch (JSONException e) {
        ItemText error = new ItemText("Algo Salio Mal...", "S");
        items.add(new ERRORAPI(error)); adaptador.setItems(items); adaptador.notifyDataSetChanged();
        TuRadioInfo.toolbar.setTitle("ERROR!"); TuRadioInfo.toolbar.setSubtitle("NO DISPONIBLE."); return; }
        JSONArray jsonArray = respuesta.getJSONArray("api");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject mainObject = jsonArray.getJSONObject(i);

        // An "alerta" object clears the rows collected so far and shows a "not available" row with
        // option "ID", which hides the error row's button.
        if (mainObject.has("alerta")) {
        TuRadioInfo.toolbar.setTitle("ERROR!"); TuRadioInfo.toolbar.setSubtitle("NO DISPONIBLE.");
        items.clear(); ItemText error = new ItemText("Contenido NO DISPONIBLE", "ID");
        items.add(new ERRORAPI(error)); adaptador.setItems(items); adaptador.notifyDataSetChanged();}


            // With "copete", the body is the plain text of the lead (tags stripped by Jsoup)
            // followed by the raw "cuerpo" HTML. Without it, the body is "contenido".
            String parrafos= "";
            if (mainObject.has("copete")) { parrafos = (Jsoup.parse(mainObject.getString("copete")).text() + mainObject.getString("cuerpo"));}
            else { parrafos = mainObject.getString("contenido"); }
            if (mainObject.has("titulo")) {
            // The id arrives as a string and is parsed to int for the comparison against related
            // articles.
            String nombree = mainObject.getString("titulo"); idNoticia = Integer.parseInt(mainObject.getString("id"));
            PreferenceStore.getInstance().putPref(getContext(), nombree, "PODCAST_T");
            TuRadioInfo.toolbar.setTitle(nombree);
            // Only objects that have "copete" get the heading, date line and gallery. Objects
            // without it are treated as pages and only get a "PÁGINA" subtitle.
            if (mainObject.has("copete")) {

            imagenes.clear(); ipsAgregadas.clear(); titulo = mainObject.getString("titulo");
            items.add(new FeedItemHolder(new ListEntry("lista","texto","","<h2>"+mainObject.getString("titulo")+"</h2>"))) ;
            String lineaFecha;
            // The date line carries icon tokens in braces. The "mundo" variant shows a fixed
            // label, while the other links to the category list "noticias/1-<idCategoria>"
            // labelled with "valor".
            if (PreferenceStore.getInstance().getPref(contexto, "REG_ID").contains("mundo")) {
                lineaFecha = "{fa-clock-o} "+mainObject.getString("fecha")+" {fa-caret-right} <strong>MUNDO</strong>";
                items.add(new LinkADS(new ItemText(lineaFecha,"#669933")));
            } else {
                lineaFecha = "{fa-clock-o} "+mainObject.getString("fecha")+"  {fa-caret-right} <a href=\""+"noticias/1-"+mainObject.getString("idCategoria")+"\">"+mainObject.getString("valor")+"</a>";
                items.add(new LinkADS(new ItemText(lineaFecha,"#669933")));}

            TuRadioInfo.toolbar.setSubtitle("NOTICIAS / "+ mainObject.getString("valor"));
            // Every name in "ips" is counted, even a duplicate, but each URL is added only once.
            // For example, "a.jpg,b.jpg,a.jpg" gives con 3 and two gallery images. split always
            // returns at least one element, so con is at least 1.
            String[] ips = mainObject.getString("ips").split(",");
                int con = 0; GaleriaItem galeria;
                for (String ip : ips) { con++;
                galeria = new GaleriaItem(); galeria.setTitle(mainObject.getString("titulo"));
                Log.e("sin imagenes", ip +con);
                if (!ipsAgregadas.contains(mainObject.getString("directorio") + ip)){
                    ipsAgregadas.add(mainObject.getString("directorio") + ip);
                    galeria.setImageUrl((mainObject.getString("directorio") + ip));
                    imagenes.add((galeria));
                }
            }
            // With more than one name, a single gallery row is added that carries the count label,
            // "ips" and "directorio". With one name, a plain image row is added unless "imagen"
            // equals the fixed empty-folder path.
            if (con > 1) {
            items.add(new FeedItemHolder(new ListEntry("lista","imagen", "https:"+mainObject.getString("imagen"),con+" IMÁGENES",mainObject.getString("ips"),mainObject.getString("directorio"))));
            } else if (!mainObject.getString("imagen").equals("//cdnproxy.turadioinfo.com/251171/noticias/")) {
            items.add(new FeedItemHolder(new ListEntry("lista","imagen", "https:"+mainObject.getString("imagen"),"null")));}
            }
            else { TuRadioInfo.toolbar.setSubtitle("PÁGINA / "+mainObject.getString("titulo")); }}
            // Every br tag, whether opening, closing or self-closing, becomes "<p>", and the whole
            // body is wrapped in p tags before parsing. For example, "a<br/>b" becomes
            // "<p>a<p>b</p>".
            contenido = parrafos.replaceAll("</?br[^>]*?>","<p>"); int posicion = 0;
            if (bloques.size() > 0) { bloques.clear(); }
            lector.parse("<p>"+contenido+"</p>");
            // consolida joins the content of consecutive non-embed blocks into one text row, so
            // plain paragraphs are not split into many rows.
            StringBuilder consolida = new StringBuilder();
            Iterator<HtmlPostItem> it = bloques.iterator();
        while (it.hasNext()) { HtmlPostItem item = it.next(); posicion++;
            // A type "5" block is an embed. Pending text is flushed first, and only if its visible
            // text is non-empty, so the rows keep document order. Then one row set is added per
            // known tag, and unknown tags add nothing.
            if (item.getType().equals("5")) {
                    if (consolida.length() > 0) {
                    String consolidado = consolida.toString();
                        if (Jsoup.parse(consolidado).text().length() > 0 ) {
                    items.add(new FeedItemHolder(new ListEntry("lista","texto","",consolida.toString())));}
                    // setLength(0) empties the buffer for the next text run, and trimToSize
                    // releases its spare capacity.
                    consolida.setLength(0); consolida.trimToSize();}
                    if (item.getTag().equals("youtube")) {
                        ItemText video = new ItemText("{fa-youtube-play} VIDEO", "#CC0000");
                        items.add(new H1AD(video));
                        items.add(new FeedItemHolder(new ListEntry("lista","videos",item.getContent(),item.getContent(),"","cat")));
                    }
                    else if (item.getTag().equals("li")) {
                        items.add(new FeedItemHolder(new ListEntry("lista","textoli","",item.getContent())));
                    }
                    else if (item.getTag().equals("blockquote")) {
                        items.add(new FeedItemHolder(new ListEntry("lista","textoblockquote","",item.getContent())));
                    }
                    else if (item.getTag().equals("fbv")) {
                        ItemText titulo = new ItemText("{fa-facebook} VIDEO", "#004F9D");
                        items.add(new H1AD(titulo));
                        items.add(new FacebookItem(new ItemText(item.getContent(),"cat")));
                    }
                    else if (item.getTag().equals("web")) {
                        items.add(new WebADD(new ItemText(item.getContent(),"cat")));
                    }
                    else if (item.getTag().equals("audio")) {
                        items.add(new AudioItem(new ItemText(item.getContent(),"cat")));
                    }
                    else if (item.getTag().equals("twitter")) {
                        items.add(new TwitterItem(new ItemText(item.getContent(),"cat")));
                    }
                    else if (item.getTag().equals("instagram")) {
                        items.add(new InstagramItem(new ItemText(item.getContent(),"cat")));
                    }
                    else if (item.getTag().equals("fbp")) {
                        items.add(new FacebookPostItem(new ItemText(item.getContent(),"cat")));
                    }
                    else if (item.getTag().equals("img")) {
                        items.add(new FeedItemHolder(new ListEntry("lista","imagen", item.getContent(),"null")));
                    }
            }
            else { if (!TextUtils.isEmpty(item.getContent())) { consolida.append(item.getContent()); }
            }
            // posicion counts the blocks seen, so equality with bloques.size() marks the last
            // block and flushes the remaining text. When the last block is an embed, the buffer is
            // already empty and nothing is added.
            if ((posicion == bloques.size())) { String consolidado = consolida.toString();
                    if (Jsoup.parse(consolidado).text().length() > 0) {
                items.add(new FeedItemHolder(new ListEntry("lista","texto","",consolida.toString())));
            }}
        }
            // isNull is true for a missing key as well as a JSON null, so these rows appear only
            // when the field holds a value.
            if (!mainObject.isNull("video")) {
            ItemText cabecera = new ItemText("{fa-youtube-play} RELACIONADO", "#CC0000");
            items.add(new H1AD(cabecera));
            items.add(new FeedItemHolder(new ListEntry("lista","videos",mainObject.getString("video"),mainObject.getString("video"),"","cat")));
            }
            if (!mainObject.isNull("audio")) {
            items.add(new PlayerHolder(new ItemText(mainObject.getString("audio"),"cat")));
            }


            // The whole "otros" array is passed as one JSON string in a single row. The header
            // uses the stored COLOR preference.
            if (mainObject.has("otros")) { if (!mainObject.isNull("otros")) {
            JSONArray arreglo = mainObject.getJSONArray("otros");
            String color = PreferenceStore.getInstance().getPref(contexto, "COLOR");
            ItemText cabecera = new ItemText("{fa-rss-square} TE PUEDE INTERESAR ", color);
            items.add(new H1AD(cabecera));
            items.add(new FeedItemHolder(new ListEntry("lista","hnoticias","",String.valueOf(arreglo),"","cat")));
            }}

            if (mainObject.has("relacionados")) { if (!mainObject.isNull("relacionados")) {
            JSONArray arreglo = mainObject.getJSONArray("relacionados");
            // The header takes "color" when it contains '#'. Otherwise it falls back to a fixed
            // dark grey.
            if (mainObject.getString("color").contains("#")) {
            String encabezado = "{fa-caret-right} MÁS / "+mainObject.getString("valor");
            String color = mainObject.getString("color");
            ItemText cabecera = new ItemText(encabezado, color);
            items.add(new H1AD(cabecera));
            } else { String encabezado = "{fa-caret-right} MÁS / "+mainObject.getString("valor");
            ItemText cabecera = new ItemText(encabezado,"#171717");
            items.add(new H1AD(cabecera));}

            for (int j = 0; j < arreglo.length(); j++) {
            JSONObject jsonO = arreglo.getJSONObject(j);
            // In "mundo" mode, links are "mundo&id=<id>" and every entry is shown. Otherwise links
            // are "/noticias/id-<id>", and the entry whose id equals idNoticia (the article
            // itself) is skipped.
            if (PreferenceStore.getInstance().getPref(contexto, "REG_ID").contains("mundo")) {
                items.add(new FeedItemHolder(new ListEntry("lista","cnoticias","mundo&id="+jsonO.getString("id"),jsonO.getString("titulo"),"https:"+jsonO.getString("imagen"),"{fa-clock-o} "+jsonO.getString("fecha"),mainObject.getString("valor"),"#000000","null")));} else {
                if (idNoticia != Integer.parseInt(jsonO.getString("id"))) {
                items.add(new FeedItemHolder(new ListEntry("lista","cnoticias","/noticias/id-"+jsonO.getString("id"),jsonO.getString("titulo"),"https:"+jsonO.getString("imagen"),"{fa-clock-o} "+jsonO.getString("fecha"),mainObject.getString("valor"),"#000000","null")));}}
                }
            }}}
        // Collected rows are appended once, after every object in "api" has been processed.
        adaptador.addItems(items);
    } catch (JSONException e) { e.printStackTrace(); }
}
@Override
public void onError(String error) { if (estado < 2) {
items.clear(); ItemText mensaje = new ItemText("Algo Salio Mal...", "D");
items.add(new ERRORAPI(mensaje)); TuRadioInfo.toolbar.setTitle("ERROR!"); TuRadioInfo.toolbar.setSubtitle("Vuelva a Intentarlo.");
adaptador.setItems(items); }} });
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
Bundle savedInstanceState) {
    // With a null container, the exception is logged and contexto stays null for the preference
    // reads that follow.
    try { contexto = container.getContext();
    } catch (NullPointerException e) {
        Log.d("onActivityResult()","error fragmento");
    }
// The action bar gets a custom up arrow, and its background comes from the COLOR preference, which
// Color.parseColor must be able to read as a color string.
ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
actionBar.setHomeButtonEnabled(true);
actionBar.setDisplayHomeAsUpEnabled(true);
((AppCompatActivity) getActivity()).getSupportActionBar().show();
actionBar.setHomeAsUpIndicator(R.drawable.atras);
((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(PreferenceStore.getInstance().getPref(contexto,"COLOR"))));
// Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
// fragment.
setHasOptionsMenu(true);
return inflater.inflate(R.layout.listado_gral_id, container, false);
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
// Home goes back, and normal, grande and extra set TuRadioInfo.menuState to 0, 1 or 2 and redraw
// the rows. fuente does nothing, and any other item opens the share chooser.
int id = item.getItemId();
if (id == android.R.id.home) { getActivity().onBackPressed();
} else if (id == android.support.v4.R.id.normal) { TuRadioInfo.menuState = 0; adaptador.notifyDataSetChanged();
} else if (id == R.id.grande)  { TuRadioInfo.menuState = 1; adaptador.notifyDataSetChanged();
} else if (id == R.id.extra)  { TuRadioInfo.menuState = 2; adaptador.notifyDataSetChanged();
} else if (id == R.id.fuente)  {

} else { Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String urlOn = "";
        // For "mundo" entries, the id is cut out of REG_ID; for example, "mundo&id=42" gives
        // ".../noticias_mundo/id-42" on the CLIENTE subdomain. Otherwise the shared link is
        // DOMINIO followed by REG_ID.
        if (PreferenceStore.getInstance().getPref(contexto,"REG_ID").contains("mundo")) {
            String idUrl = PreferenceStore.getInstance().getPref(contexto,"REG_ID").replace("mundo&id=","");
            urlOn = "http://" + PreferenceStore.getInstance().getPref(contexto, "CLIENTE") + ".radioporweb.com/noticias_mundo/id-"+idUrl;
        }else {
        urlOn = PreferenceStore.getInstance().getPref(contexto,"DOMINIO") + PreferenceStore.getInstance().getPref(contexto,"REG_ID");}
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Noticia");
        sendIntent.putExtra(Intent.EXTRA_TEXT, urlOn);
        startActivity(Intent.createChooser(sendIntent, "Compartir"));
        return super.onOptionsItemSelected(item);
    } return super.onOptionsItemSelected(item);
}
@Override public void onPause() {
    // The receiver is registered in onResume and unregistered here. The IllegalArgumentException
    // raised when it is not currently registered is ignored.
    try { getActivity().unregisterReceiver(receptorActualizacion);
    } catch (IllegalArgumentException ignored) {}
    super.onPause();
}
@Override
public void onResume() {
    // Any broadcast with action "KEY" redraws all rows while the fragment is resumed.
    try { getActivity().registerReceiver(receptorActualizacion, new IntentFilter( "KEY" ));
    } catch (IllegalArgumentException ignored) {}
    super.onResume();
}
private BroadcastReceiver receptorActualizacion = new BroadcastReceiver() { @Override
public void onReceive( Context context, Intent intent ) { adaptador.notifyDataSetChanged();}};
@Override
public void onStop() {
    super.onStop();
    // The request is the static one shared through Cache_s. estado is set to 2 only when there was
    // a request to cancel.
    if (Cache_s.activeRequest != null) { Cache_s.activeRequest.cancel(); estado = 2;}
}
}
