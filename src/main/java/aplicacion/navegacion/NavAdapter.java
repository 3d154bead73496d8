/*
 * Builds drawer rows from NavItems, inflating groupLayoutRes for group titles and itemLayoutRes
 * for links, then fills R.id.titulo with the item's title, its size in sp and its left icon.
 */
package aplicacion.navegacion;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.turadioinfo.app251903radiovision.R;

import java.util.List;

/**
 * Lista del menú lateral: filas de enlace con itemLayoutRes y de grupo con groupLayoutRes; el
 * texto va en el TextView R.id.titulo de cada fila.
 */
public class NavAdapter extends ArrayAdapter<NavItem> {

    private final int itemLayoutRes;
    private final int groupLayoutRes;

    public NavAdapter(Context context, int itemLayoutRes, int groupLayoutRes, List<NavItem> items) {
        super(context, itemLayoutRes, items);
        this.itemLayoutRes = itemLayoutRes;
        this.groupLayoutRes = groupLayoutRes;
    }

    /**
     * Two view types keep recycled rows apart: getItemViewType returns only 0 or 1, so a
     * convertView always comes from the same layout as the row it is reused for.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isGroup() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavItem item = getItem(position);
        View fila = convertView;
        if (fila == null) {
            fila = LayoutInflater.from(getContext()).inflate(item.isGroup() ? groupLayoutRes : itemLayoutRes, parent, false);
        }
        // Each field is set on every call, reused rows included, so no earlier item's text or icon
        // remains.
        TextView titulo = fila.findViewById(R.id.titulo);
        titulo.setText(item.getTitle());
        titulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
        titulo.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        return fila;
    }
}
