package aplicacion.mod;

import android.webkit.WebView;

import radioinfolib.adapter.ItemText;

/**
 * Tweet de un artículo: un enlace ".../status/..." se muestra con el widget de Twitter; otra
 * dirección (src de iframe) se carga tal cual.
 */
public class TwitterItem extends EmbedItem {

    public TwitterItem(ItemText data) {
        super(data);
    }

    @Override
    void cargar(WebView web) {
        // Only status links are wrapped in the twitter-tweet blockquote, which widgets.js turns
        // into the embedded tweet. Any other URL goes to EmbedItem's own loading.
        if (url.contains("/status/")) {
            web.loadDataWithBaseURL("https://twitter.com",
                    "<blockquote class=\"twitter-tweet\"><a href=\"" + url + "\"></a></blockquote>"
                            + "<script async src=\"https://platform.twitter.com/widgets.js\"></script>",
                    "text/html", "UTF-8", null);
        } else {
            super.cargar(web);
        }
    }
}
