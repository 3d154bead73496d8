package radioinfolib.feed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import radioinfolib.items.ListItem;

/**
 * Shows a list of rows; each row's layout is its view type. A row is bound to the view inflated
 * from its layout and unbound once when that view is recycled or bound to another row.
 */
public class FeedAdapter<T extends ListItem> extends RecyclerView.Adapter<FeedAdapter.Holder> {

    /**
     * The adapter's own copy: setItems and addItems copy the rows, so later changes to the
     * caller's list are not seen.
     */
    private final List<T> items = new ArrayList<>();

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(List<T> items) {
        int start = this.items.size();
        this.items.addAll(items);
        // items here is the argument. With 10 rows and 3 added, rows 10..12 are reported as
        // inserted.
        notifyItemRangeInserted(start, items.size());
    }

    public void removeItem(T item) {
        // Matched with equals, and only the first equal row is removed.
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so onCreateViewHolder inflates it
        // directly, and rows with the same layout share recycled views.
        return items.get(position).getLayout();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A view bound again without being recycled first lets go of its previous row
        onViewRecycled(holder);
        // The row is stored before binding so that a later recycle or rebind unbinds it.
        holder.item = items.get(position);
        holder.item.bind(holder.itemView);
    }

    @Override
    public void onViewRecycled(Holder holder) {
        if (holder.item != null) {
            holder.item.unbind();
            // Cleared so that a second recycle does not unbind the same row twice.
            holder.item = null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * The row bound to this view, or null when none is bound.
         */
        ListItem item;

        Holder(View itemView) {
            super(itemView);
        }
    }
}
