package elementos;

import android.content.Context;
import android.widget.TextView;

import utilidades.html.HtmlClickHandler;

/**
 * Loads each {@code <img>} source of the HTML given to Html.fromHtml into the TextView, as
 * HtmlClickHandler does for HtmlTextView.
 */
public class HtmlImageGetter extends HtmlClickHandler {

    /**
     * Image loading targets the given TextView through HtmlClickHandler.
     */
    public HtmlImageGetter(Context context, TextView textView) {
        super(textView);
    }
}
