package aplicacion.mod;

import radioinfolib.adapter.ItemText;

/**
 * Video de Facebook de un artículo (src del iframe del plugin de video).
 */
public class FacebookItem extends EmbedItem {

    /**
     * Loads the url unchanged through EmbedItem.cargar.
     */
    public FacebookItem(ItemText data) {
        super(data);
    }
}
