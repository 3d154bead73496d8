/*
 * Lists the latest galleries as rows with a title, a date and a thumbnail; tapping a row passes
 * its id to PreferenceStore and opens a GalleryFragment for it. The RecyclerView overrides only
 * forward to createHolder and bindHolder. createHolder must run before bindHolder, because it sets
 * the preferences and the context that bindHolder reads.
 */
package componentes.galerias.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.FragmentNavigator;
import api.PreferenceStore;

import aplicacion.TuRadioInfo;

import com.bumptech.glide.Glide;
import com.turadioinfo.app251903radiovision.R;

import componentes.contenido.model.LatestGalleryItem;
import componentes.galerias.GalleryFragment;

import java.util.ArrayList;

public class ItemListAdapter extends RecyclerView.Adapter {

    private ArrayList<LatestGalleryItem> items;
    SharedPreferences compPrefs;
    SharedPreferences compRiPrefs;
    Context contexto;

    public ItemListAdapter(ArrayList<LatestGalleryItem> items, Context context) {
        contexto=context;
        this.items = items;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        private TextView titleText;
        private TextView dateText;
        public ImageView thumbnail;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.titulo);
            dateText = (TextView) itemView.findViewById(R.id.fecha);
            thumbnail = (ImageView) itemView.findViewById(R.id.imagen);
        }
    }

    /**
     * Runs for every new row, so the preferences and context are fetched again each time a holder
     * is created.
     */
    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        compPrefs = parent.getContext().getSharedPreferences("COMP", Context.MODE_PRIVATE);
        compRiPrefs = parent.getContext().getSharedPreferences("COMP_RI", Context.MODE_PRIVATE);
        // Overwrites the constructor's context with the RecyclerView's. The click handler casts
        // this to TuRadioInfo, so the list must sit inside that activity or the tap throws
        // ClassCastException.
        contexto = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.mod_lista_items_a, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindHolder(final ItemViewHolder holder, final int position) {

        LatestGalleryItem latestGalleryItem = items.get(position);
        String valores=compRiPrefs.getString("id","");
        String[] partes = valores.split("/");
        holder.titleText.setText(items.get(position).getTitle());
        // The date is parsed as HTML, so any markup in it is rendered rather than shown as text.
        holder.dateText.setText(Html.fromHtml(items.get(position).getDate()));

        Glide.with(contexto).load(items.get(position).getImage()).error(R.drawable.ierror).into(holder.thumbnail);
        // Every bind sets a new listener on the reused row, so the handler reads the position from
        // the latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is handed to PreferenceStore with the name DATOSID before the fragment
                // opens.
                PreferenceStore.getInstance().putPref(contexto,items.get(position).getId(),"DATOSID");
                FragmentNavigator fragmentNavigator = new FragmentNavigator((TuRadioInfo) contexto);
                fragmentNavigator.showFragment(new GalleryFragment(), items.get(position).getId(), true);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        bindHolder(itemViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
