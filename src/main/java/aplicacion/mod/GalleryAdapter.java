/*
 * Changes only the card binding of NoticiasAdapter. Each card shows the title, the date and the
 * image, and hides the category.
 */
package aplicacion.mod;

import android.view.View;

import api.FragmentNavigator;
import api.PreferenceStore;

import aplicacion.TuRadioInfo;

import com.bumptech.glide.Glide;
import com.turadioinfo.app251903radiovision.R;

import componentes.galerias.GalleryFragment;

import java.util.List;

import radioinfolib.items.NoticiaItem;

/**
 * Últimas galerías en fila horizontal (tarjetas de NoticiasAdapter); al tocar abre la galería
 * (url "galerias/id-N") como la lista de galerías: DATOSID y GalleryFragment.
 */
public class GalleryAdapter extends NoticiasAdapter {

    private final List<NoticiaItem> items;

    public GalleryAdapter(List<NoticiaItem> items) {
        super(items);
        // Keeps its own reference to the list passed to the parent. bindHolder indexes that list
        // by position.
        this.items = items;
    }

    @Override
    public void bindHolder(final NoticiaViewHolder holder, final int position) {
        final NoticiaItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.date.setText("{fa-photo} " + item.getDate());
        holder.category.setVisibility(View.GONE);
        // If the image fails to load, the ierror drawable is shown instead.
        Glide.with(holder.itemView.getContext()).load(item.getImageUrl()).error(R.drawable.ierror).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DATOSID is stored before navigating, so it is already set when GalleryFragment
                // is shown with the same link.
                PreferenceStore.getInstance().putPref(view.getContext(), item.getLink(), "DATOSID");
                new FragmentNavigator((TuRadioInfo) view.getContext()).showFragment(new GalleryFragment(), item.getLink(), true);
            }
        });
    }
}
