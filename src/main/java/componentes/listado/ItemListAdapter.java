/*
 * Shows a list of content items as rows with a title, a date and an image, and opens a detail
 * screen for the tapped item. Each row's click saves the item id under REG_ID, then has a
 * FragmentNavigator built on the host activity show DetallesFragment with that id, so the
 * constructor's context must be a TuRadioInfo.
 */
package componentes.listado;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.FragmentNavigator;
import api.PreferenceStore;

import aplicacion.TuRadioInfo;
import aplicacion.mod.DetallesFragment;

import com.bumptech.glide.Glide;
import com.turadioinfo.app251903radiovision.R;

import componentes.noticias.model.ContentItem;

import fuentes.iconos.Textos;

import java.util.ArrayList;

public class ItemListAdapter
        extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {

    SharedPreferences prefs;
    SharedPreferences prefsRi;
    private ArrayList<ContentItem> items;
    Context viewContext;

    Context activity;

    /**
     * The list is kept by reference, so later changes to it show after a notify call.
     */
    public ItemListAdapter(ArrayList<ContentItem> items, Context activity) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        prefs = parent.getContext().getSharedPreferences(
                "COMP", Context.MODE_PRIVATE);

        prefsRi = parent.getContext().getSharedPreferences(
                "COMP_RI", Context.MODE_PRIVATE);

        // Kept for the click handler, which stores the tapped id with it; images load through the
        // constructor's context instead.
        viewContext = parent.getContext();
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ui_aaa_listado_ok, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.title.setText(items.get(position).getTitle());
        holder.date.setText("{fa-clock-o} " + items.get(position).getDate());
        // The value view is hidden for every row.
        holder.value.setVisibility(View.GONE);

        // If loading fails, the error drawable shows instead.
        Glide.with(activity).load(items.get(position)
                .getImageUrl()).error(R.drawable.ierror).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The id is stored under REG_ID first, then passed to the detail fragment as well.
                PreferenceStore.getInstance().putPref(viewContext, items.get(position).getId()
                        ,"REG_ID");

                new FragmentNavigator((TuRadioInfo) activity).
                        showFragment(new DetallesFragment(), items.get(position).getId(), true);

            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once per holder; the title goes into the view with id type.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private Textos date;

        private TextView value;

        public ImageView image;


        ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.type);
            date = (Textos) itemView.findViewById(R.id.fecha);

            value = (TextView) itemView.findViewById(R.id.valor);
            image = (ImageView) itemView.findViewById(R.id.img);

        }
    }
}
