/*
 * Shows gallery images in a RecyclerView, one image per row. onCreateViewHolder inflates
 * galerias_list_item into a GaleriaViewHolder, and onBindViewHolder has Glide load that position's
 * image URL into the holder's ImageView.
 */
package componentes.galerias.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.turadioinfo.app251903radiovision.R;

import componentes.galerias.model.GaleriaItem;

import java.util.ArrayList;
import java.util.List;

public class GaleriaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list, which is kept rather than copied, so changes made by the
     * caller show up here once the RecyclerView is notified.
     */
    List<GaleriaItem> items = new ArrayList<>();
    Context context;

    public GaleriaAdapter(Context context, List<GaleriaItem> items) {
        this.context = context;
        this.items=items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GaleriaViewHolder galeriaViewHolder = (GaleriaViewHolder) holder;
        // The cast holds because onCreateViewHolder only returns GaleriaViewHolder; if loading
        // fails, Glide shows ierror instead.
        Glide.with(context).load(items.get(position).getImageUrl()).error(R.drawable.ierror).into(galeriaViewHolder.thumbnail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.galerias_list_item, viewGroup, false);

        return new GaleriaViewHolder(itemView);
    }

    public  static class GaleriaViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        public GaleriaViewHolder(View itemView) {
            super(itemView);
            // Found once per holder, so a recycled row skips the lookup when it is bound again.
            thumbnail = (ImageView) itemView.findViewById(R.id.item_img);
        }
    }
}
