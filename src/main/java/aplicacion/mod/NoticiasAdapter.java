/*
 * Binds a list of NoticiaItem news entries into RecyclerView rows with image, title, date and an
 * optional category, and routes taps to a detail screen. onCreateViewHolder and onBindViewHolder
 * hand off to createHolder and bindHolder, which inflate one row layout whatever the view type.
 * The tap target depends on the entry: a date of "Leer Mas" opens DetallesFragment by an id path,
 * an entry whose extra is a String opens ArgentinaNewsFragment with its link, and the rest open
 * DetallesFragment with their link. Navigation goes through FragmentNavigator and needs the row's
 * context to be a TuRadioInfo.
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

import componentes.noticias.ArgentinaNewsFragment;

import fuentes.iconos.Textos;

import java.util.List;

import radioinfolib.items.NoticiaItem;

public class NoticiasAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; getItemCount reads its size on every call.
     */
    private List<NoticiaItem> items;


    public NoticiasAdapter(List<NoticiaItem> items) {
        this.items = items;

    }

    public NoticiaViewHolder createHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aaaa_noticias_h_grande, parent, false);

        NoticiaViewHolder holder = new NoticiaViewHolder(view);

        return holder;
    }

    public void bindHolder(final NoticiaViewHolder holder, final int position) {
        final NoticiaItem item = items.get(position);

        holder.title.setText(items.get(position).getTitle());
        // A String extra marks an entry that shows its category, and the same test picks
        // ArgentinaNewsFragment on tap.
        if (item.getExtra() instanceof String) {
            holder.category.setText(items.get(position).getCategory());
            holder.category.setVisibility(View.VISIBLE);
        } else {
            // The GONE branch is needed because a recycled holder keeps the visibility set for its
            // previous row.
            holder.category.setVisibility(View.GONE);
        }

        // "Leer Mas" entries open the detail screen by id instead of by link
        if (items.get(position).getDate().equals("Leer Mas")) {
            // getDate must not be null here, or the equals call above throws NullPointerException.
            holder.date.setText("{fa-caret-right} " + items.get(position).getDate());
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The path is built from the id, e.g. id 42 gives "noticias/id-42"; the item
                    // is looked up by the bound position when the tap happens, not when the row is
                    // bound.
                    new FragmentNavigator((TuRadioInfo) view.getContext()).showFragment
                            (new DetallesFragment(), "noticias/id-" +items.get(position).getId(), true);
                }
            });
        } else {

            holder.date.setText("{fa-clock-o} " + items.get(position).getDate());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (item.getExtra() instanceof String) {

                        new FragmentNavigator((TuRadioInfo) view.getContext()).showFragment
                                (new ArgentinaNewsFragment(),
                                        items.get(position).getLink(), true);
                    } else {
                        new FragmentNavigator((TuRadioInfo) view.getContext()).showFragment
                                (new DetallesFragment(), items.get(position).getLink(), true);
                    }
                }
            });
        }
        // If the image fails to load, the ierror drawable is shown instead.
        Glide.with(holder.itemView.getContext()).load(items.get(position).getImageUrl()).error(R.drawable.ierror).into(holder.image);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids equal positions, so an entry's id changes when entries before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks each row view up by id once, when the holder is created, so binding does no lookups.
     */
    public static class NoticiaViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        Textos date;
        TextView category;


        NoticiaViewHolder(View itemView) {
            super(itemView);

            this.image = (ImageView) itemView.findViewById(R.id.imagen);
            this.title = (TextView) itemView.findViewById(R.id.titulo);
            this.date = (Textos) itemView.findViewById(R.id.fecha);
            this.category = (TextView) itemView.findViewById(R.id.cat);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter makes comes from createHolder.
        bindHolder((NoticiaViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
}
