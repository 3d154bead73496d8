/*
 * A leading-margin span that indents a paragraph by the width of a number label such as "3. " and
 * draws that label in the indent on the span's first line.
 */
package api.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

public class NumberedMarginSpan implements LeadingMarginSpan {

    private final String  text;
    private final int     margin;

    public NumberedMarginSpan(final TextPaint paint, final int number) {
        // For number 12 the label is "12. ", and the margin is its width in the given paint,
        // truncated to an int. Drawing with a paint of another size can make the label wider or
        // narrower than this margin.
        text = Integer.toString(number).concat(". ");
        margin = (int) paint.measureText(text);
    }

    @Override
    public int getLeadingMargin(final boolean first) {
        // Every line, first or wrapped, gets the same indent, so wrapped lines line up under the
        // text that follows the label.
        return margin;
    }

    @Override
    public void drawLeadingMargin(final Canvas canvas, final Paint paint,
                                  final int x, final int dir, final int top, final int baseline,
                                  final int bottom, final CharSequence text, final int start,
                                  final int end, final boolean first, final Layout layout) {
        // Draw the number only on the first line of the span
        if ((text instanceof Spanned)
                && ((Spanned) text).getSpanStart(this) == start) {
            canvas.drawText(this.text, x, baseline, paint);
        }
    }
}
