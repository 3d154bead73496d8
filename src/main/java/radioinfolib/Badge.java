/*
 * Draws a text on a rounded background sized from that text: the height is the font's line height
 * plus 4 dp, the corner radius is half the height so the ends are round, and the width is the text
 * width plus 4 dp on each side. draw paints the background first and then the text centred in the
 * bounds. toSpannable sizes the bounds and wraps this drawable in an ImageSpan that covers the
 * text. Builder only collects the values that the private constructor reads.
 */
package radioinfolib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * A short text on a rounded badge, shown inside a text through {@link #toSpannable()}.
 */
public class Badge extends GradientDrawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int gravity;

    private Badge(Builder builder) {
        text = builder.text;
        gravity = builder.gravity;
        textPaint.setColor(builder.textColor);
        textPaint.setTextSize(builder.textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // For example, at density 2 the padding is 8 px: a 20 px line becomes a badge 28 px high
        // with 14 px corners, and 50 px of text becomes 66 px wide.
        float padding = 4 * builder.context.getResources().getDisplayMetrics().density;
        int height = Math.round(textPaint.descent() - textPaint.ascent() + padding);
        setColor(builder.badgeColor);
        setCornerRadius(height / 2f);
        setSize(Math.round(textPaint.measureText(text) + 2 * padding), height);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline until
        // the text's vertical middle sits on the bounds' centre.
        canvas.drawText(text, bounds.exactCenterX(),
                bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    /**
     * The badge's text drawn as the badge, aligned in the line by the builder's gravity (the
     * vertical alignment of an ImageSpan); the text itself stays readable (e.g. "VOTAR 12").
     */
    public CharSequence toSpannable() {
        // ImageSpan draws the drawable within its bounds, so they are set to the intrinsic size
        // before wrapping.
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        // An empty text is given one space so the span has a character to cover.
        SpannableString span = new SpannableString(text.isEmpty() ? " " : text);
        span.setSpan(new ImageSpan(this, gravity), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static class Builder {
        private final Context context;
        private int gravity, textColor, badgeColor;
        private float textSize;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder badgeColor(int badgeColor) {
            this.badgeColor = badgeColor;
            return this;
        }

        public Builder textSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /**
         * Each build makes a new Badge from the builder's current values.
         */
        public Badge build() {
            return new Badge(this);
        }
    }
}
