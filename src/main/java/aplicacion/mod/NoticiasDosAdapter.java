/*
 * Binds each NoticiaItem to a card inflated from getLayout. NoticiasListadoAdapter overrides
 * getLayout to reuse all of this binding with another layout. Fila finds its views once and hides
 * the video view. Any layout used here therefore needs the imagen, titulo, fecha, cat and video
 * ids.
 */
package aplicacion.mod;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.FragmentNavigator;

import aplicacion.TuRadioInfo;

import com.bumptech.glide.Glide;
import com.turadioinfo.app251903radiovision.R;

import java.util.List;

import radioinfolib.items.NoticiaItem;

/**
 * Noticias en tarjetas de dos columnas (bb_mix_notidias_dos); al tocar abre el artículo (url) en
 * DetallesFragment.
 */
public class NoticiasDosAdapter extends RecyclerView.Adapter<NoticiasDosAdapter.Fila> {

    private final List<NoticiaItem> items;

    public NoticiasDosAdapter(List<NoticiaItem> items) {
        this.items = items;
    }

    /**
     * This is a package-private hook. Subclasses change only the inflated layout, not the binding.
     */
    int getLayout() {
        return R.layout.bb_mix_notidias_dos;
    }

    @Override
    public Fila onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Fila(LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(Fila holder, int position) {
        final NoticiaItem item = items.get(position);
        holder.titulo.setText(item.getTitle());
        holder.fecha.setText("{fa-clock-o} " + item.getDate());
        // The category is hidden both when it is null and when it is the text "null". Otherwise it
        // is made visible again, because a recycled holder may have been hidden by an earlier
        // item.
        if (item.getCategory() == null || item.getCategory().equals("null")) {
            holder.cat.setVisibility(View.GONE);
        } else {
            holder.cat.setVisibility(View.VISIBLE);
            holder.cat.setText(item.getCategory());
        }
        // If the image fails to load, the ierror drawable is shown in its place.
        Glide.with(holder.itemView.getContext()).load(item.getImageUrl()).error(R.drawable.ierror).into(holder.imagen);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the article's link in a new DetallesFragment, passing true to
                // showFragment.
                new FragmentNavigator((TuRadioInfo) view.getContext()).showFragment(new DetallesFragment(), item.getLink(), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor, since the adapter stores that list
        // itself rather than a copy.
        return items.size();
    }

    static class Fila extends RecyclerView.ViewHolder {
        final ImageView imagen;
        final TextView titulo;
        final TextView fecha;
        final TextView cat;

        Fila(View itemView) {
            super(itemView);
            imagen = (ImageView) itemView.findViewById(R.id.imagen);
            titulo = (TextView) itemView.findViewById(R.id.titulo);
            fecha = (TextView) itemView.findViewById(R.id.fecha);
            cat = (TextView) itemView.findViewById(R.id.cat);
            // Estas noticias no traen video.
            itemView.findViewById(R.id.video).setVisibility(View.GONE);
        }
    }
}
