/*
 * Works like GaleriaAdapter but inflates the galerias_list_dos layout. Each row is a
 * GaleriaDosViewHolder whose item_img ImageView gets that position's image URL through Glide.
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

public class GaleriaDosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list without copying it, so the caller's
     * later edits are seen after the RecyclerView is notified.
     */
    List<GaleriaItem> items = new ArrayList<>();
    Context context;

    public GaleriaDosAdapter(Context context, List<GaleriaItem> items) {
        this.context = context;
        this.items=items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GaleriaDosViewHolder galeriaViewHolder = (GaleriaDosViewHolder) holder;
        // The cast is valid since onCreateViewHolder only creates GaleriaDosViewHolder; a failed
        // load shows the ierror drawable.
        Glide.with(context).load(items.get(position).getImageUrl()).error(R.drawable.ierror).into(galeriaViewHolder.thumbnail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.galerias_list_dos, viewGroup, false);

        return new GaleriaDosViewHolder(itemView);
    }

    public  static class GaleriaDosViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        public GaleriaDosViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so rebinding a recycled row needs no findViewById.
            thumbnail = (ImageView) itemView.findViewById(R.id.item_img);
        }
    }
}
