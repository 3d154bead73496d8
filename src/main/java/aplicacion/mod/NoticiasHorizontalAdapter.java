package aplicacion.mod;

import java.util.List;

import radioinfolib.items.NoticiaItem;

/**
 * Noticias en fila horizontal: las mismas tarjetas que NoticiasAdapter.
 */
public class NoticiasHorizontalAdapter extends NoticiasAdapter {

    /**
     * Adds nothing to NoticiasAdapter; only the type differs.
     */
    public NoticiasHorizontalAdapter(List<NoticiaItem> items) {
        super(items);
    }
}
