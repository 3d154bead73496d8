package aplicacion.mod;

import com.turadioinfo.app251903radiovision.R;

import java.util.List;

import radioinfolib.items.NoticiaItem;

/**
 * Noticias en lista vertical: las filas de listado de noticias (aaa_listado_b_ui), con lo mismo
 * que NoticiasDosAdapter.
 */
public class NoticiasListadoAdapter extends NoticiasDosAdapter {

    public NoticiasListadoAdapter(List<NoticiaItem> items) {
        super(items);
    }

    @Override
    int getLayout() {
        // This layout needs every id Fila looks up, video included, or Fila's constructor fails.
        return R.layout.aaa_listado_b_ui;
    }
}
