package api.text;

import android.content.Context;

import java.util.List;

/**
 * Listener of the clickable spans: a link's text, or a list of items with the clicked position.
 */
public interface LinkAction {

    void onLinkClick(Context context, String text);

    /**
     * position is the index of the clicked entry in items.
     */
    void onItemsClick(Context context, List<String> items, int position);
}
