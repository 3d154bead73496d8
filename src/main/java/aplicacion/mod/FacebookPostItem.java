package aplicacion.mod;

import radioinfolib.adapter.ItemText;

/**
 * Publicación de Facebook de un artículo (src del iframe del plugin de publicaciones).
 */
public class FacebookPostItem extends EmbedItem {

    /**
     * Loads the url unchanged through EmbedItem.cargar.
     */
    public FacebookPostItem(ItemText data) {
        super(data);
    }
}
