package aplicacion.mod;

import android.webkit.WebView;

import radioinfolib.adapter.ItemText;

/**
 * Publicación de Instagram de un artículo: el permalink se muestra con su página "embed".
 */
public class InstagramItem extends EmbedItem {

    public InstagramItem(ItemText data) {
        super(data);
    }

    @Override
    void cargar(WebView web) {
        if (url.contains("/embed")) {
            super.cargar(web);
        } else {
            // The query is dropped and "embed/" appended. Example: "/p/abc/?x=1" becomes
            // "/p/abc/embed/".
            String permalink = url.split("\\?")[0];
            web.loadUrl(permalink + (permalink.endsWith("/") ? "" : "/") + "embed/");
        }
    }
}
