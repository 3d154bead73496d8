package aplicacion.mod;

import android.annotation.SuppressLint;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.turadioinfo.app251903radiovision.R;

import radioinfolib.adapter.ItemText;
import radioinfolib.items.ListItem;

/**
 * Fila de DetallesFragment que muestra un contenido incrustado (Facebook, Twitter, Instagram) en un
 * WebView a todo el ancho; content es la dirección del iframe o del enlace del artículo.
 */
abstract class EmbedItem implements ListItem {

    protected final String url;

    EmbedItem(ItemText data) {
        // Los iframes suelen traer direcciones sin esquema ("//www...").
        url = data.content.startsWith("//") ? "https:" + data.content : data.content;
    }

    @Override
    public int getLayout() {
        return R.layout.embed_item;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void bind(View itemView) {
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        // The row spans every column of the staggered grid.
        layoutParams.setFullSpan(true);
        WebView web = (WebView) itemView.findViewById(R.id.embed_web);
        // Al volver a enlazar la misma fila no se recarga.
        if (url.equals(web.getTag())) {
            return;
        }
        web.setTag(url);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        web.setWebViewClient(new WebViewClient());
        cargar(web);
    }

    /**
     * Carga la dirección tal cual; cada red la cambia si su incrustación lo necesita.
     */
    void cargar(WebView web) {
        web.loadUrl(url);
    }

    @Override
    public void unbind() {
    }
}
