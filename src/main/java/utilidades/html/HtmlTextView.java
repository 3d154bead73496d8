package utilidades.html;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import org.xml.sax.XMLReader;

/**
 * A TextView that shows HTML with clickable links. A table is drawn as the table link span set
 * with setDrawTableLinkSpan, in place of its cells; without one the cells stay as text.
 */
public class HtmlTextView extends TextView {

    private StyledTextSpan tableSpan;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawTableLinkSpan(StyledTextSpan span) {
        this.tableSpan = span;
    }

    /**
     * Shows the HTML, with its images from imageGetter; trailing line breaks are dropped.
     */
    public void setHtml(String html, Html.ImageGetter imageGetter) {
        SpannableStringBuilder texto = new SpannableStringBuilder(Html.fromHtml(html, imageGetter, new TablaHandler()));
        // Paragraph ends leave '\n' characters at the end of the text; they are removed so the
        // view ends without empty lines.
        while (texto.length() > 0 && texto.charAt(texto.length() - 1) == '\n') {
            texto.delete(texto.length() - 1, texto.length());
        }
        setText(texto);
        // Without a movement method the link spans are drawn but do not respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class TablaHandler implements Html.TagHandler {

        /**
         * A zero-length mark placed at the table's opening; SPAN_MARK_MARK keeps it before the
         * cell text appended after it. A second opening before the close moves it, so only the
         * innermost table is replaced.
         */
        private final Object inicio = new Object();

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (!tag.equalsIgnoreCase("table") || tableSpan == null) return;
            if (opening) {
                output.setSpan(inicio, output.length(), output.length(), Spanned.SPAN_MARK_MARK);
                return;
            }
            int start = output.getSpanStart(inicio);
            output.removeSpan(inicio);
            // No start is recorded when the close comes without an opening, or after an inner
            // table already took the mark.
            if (start < 0) return;
            // The whole table becomes one object replacement character carrying its own copy of
            // the span.
            output.replace(start, output.length(), "\uFFFC");
            output.setSpan(tableSpan.copy(), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
