/*
 * Helpers for building element views: a dp-to-pixel conversion and the dispatcher that maps each
 * element to a view.
 */
package api.androidtv;

import android.content.Context;
import android.util.DisplayMetrics;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import api.atv.widget.ButtonBlockView;

public class LayoutUtils {

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by horizontal physical dpi over 160 and rounds the result, e.g. xdpi 320 turns 5
        // into 10 pixels.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    /**
     * Visits only the given elements, not their descendants, and appends views in document order.
     * A TextBlockView renders its own nested markup, and a blockquote is skipped together with
     * everything inside it.
     */
    public static void addChildren(BaseElementLayout parentView, Elements children) {
        for (Element element : children) {
            if (!ElementTags.isBlockquote(element)) {

                if (ElementTags.isButton(element)) {
                    parentView.addView(new ButtonBlockView(parentView.getContext(),element));
                } else  {
                    parentView.addView(new TextBlockView(parentView.getContext(),element));
                }

            }
        }
    }
}
