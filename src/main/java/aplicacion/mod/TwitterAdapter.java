/*
 * Binds tweets as NoticiasAdapter cards: the text goes in the title, the date follows a
 * "{fa-twitter}" prefix, the category is hidden and the photo shows only when an image URL is set.
 * A tap passes the item's link to an ACTION_VIEW intent, and items with an empty link do nothing.
 */
package aplicacion.mod;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.turadioinfo.app251903radiovision.R;

import java.util.List;

import radioinfolib.items.NoticiaItem;

/**
 * Tweets en fila horizontal (tarjetas de NoticiasAdapter): texto en titulo, fecha, foto si la hay;
 * al tocar abre el tweet (url) fuera de la app.
 */
public class TwitterAdapter extends NoticiasAdapter {

    /**
     * The same list given to the superclass, read by position in bindHolder.
     */
    private final List<NoticiaItem> items;

    public TwitterAdapter(List<NoticiaItem> items) {
        super(items);
        this.items = items;
    }

    @Override
    public void bindHolder(final NoticiaViewHolder holder, final int position) {
        final NoticiaItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.date.setText("{fa-twitter} " + item.getDate());
        holder.category.setVisibility(View.GONE);
        // Visibility is set in both branches because holders are reused and may still carry the
        // previous item's state.
        if (TextUtils.isEmpty(item.getImageUrl())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext()).load(item.getImageUrl()).error(R.drawable.ierror).into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(item.getLink())) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
                }
            }
        });
    }
}
