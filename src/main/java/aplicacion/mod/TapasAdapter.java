package aplicacion.mod;

import android.view.View;

import api.StringForwarder;

import aplicacion.TuRadioInfo;

import com.bumptech.glide.Glide;
import com.turadioinfo.app251903radiovision.R;

import java.util.List;

import radioinfolib.items.NoticiaItem;

/**
 * Tapas de diarios en fila horizontal (tarjetas de NoticiasAdapter): imagen de la tapa, diario y
 * fecha; al tocar muestra la tapa a pantalla completa (ImageFragment).
 */
public class TapasAdapter extends NoticiasAdapter {

    private final List<NoticiaItem> items;

    public TapasAdapter(List<NoticiaItem> items) {
        super(items);
        this.items = items;
    }

    @Override
    public void bindHolder(final NoticiaViewHolder holder, final int position) {
        final NoticiaItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.date.setText("{fa-newspaper-o} " + item.getDate());
        // Covers have no category; hidden on every bind, since holders are recycled.
        holder.category.setVisibility(View.GONE);
        Glide.with(holder.itemView.getContext()).load(item.getImageUrl()).error(R.drawable.ierror).into(holder.image);
        // The click forwards the image URL itself, not the item link. The context must be
        // TuRadioInfo.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "null" como título abre la imagen sola.
                new StringForwarder((TuRadioInfo) view.getContext()).forward(item.getImageUrl(), "null");
            }
        });
    }
}
