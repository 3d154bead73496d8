/*
 * A clickable span that, when tapped, passes its list of strings, its index into that list and its
 * Context to a LinkAction's onItemsClick. It draws in the paint's link colour with no underline.
 */
package api.spans;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import api.text.LinkAction;

import java.util.List;

public class ClickableListSpan extends ClickableSpan {

    private List<String> items;
    private int position;
    private Context context;
    private LinkAction listener;

    public ClickableListSpan(Context context,List<String> items,int position) {
        this.context = context;
        this.items = items;
        this.position = position;

    }

    public void setListener(LinkAction listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a tap does nothing.
        if (listener != null) {
            listener.onItemsClick(context, items, position);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

}
