package utilidades.html;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws its own text in place of the spanned characters, which are never drawn.
 */
public class StyledTextSpan extends ReplacementSpan {

    protected String text = "";
    protected int color;
    protected float textSize;

    private static float DEFAULT_SIZE = 80;
    private static int DEFAULT_COLOR = Color.BLUE;

    public StyledTextSpan() {
        this.textSize = DEFAULT_SIZE;
        this.color = DEFAULT_COLOR;
    }

    /**
     * @return a StyledTextSpan object with the same properties as this object.
     */
    public StyledTextSpan copy() {
        StyledTextSpan newObject = new StyledTextSpan();
        newObject.setText(this.text);
        newObject.setTextSize(this.textSize);
        newObject.setColor(this.color);
        return newObject;
    }

    /**
     * @param size defines the text's size.
     */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    /**
     * @param color sets the text's color.
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * @param text sets the current span's text.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Overriding method to draw the span's content inside this span.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // A fresh Paint per draw keeps the outline style and color off the layout's shared paint.
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(this.color);
        p.setAntiAlias(true);
        p.setTextSize(this.textSize);

        // The text sits on the line's baseline.
        canvas.drawText(this.text, x, y, p);
    }

    /**
     * Overriding method to calculate span's size depending on its text.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is measured at this span's own size, the one it draws with.
        Paint p = new Paint(paint);
        p.setTextSize(this.textSize);
        float width = p.measureText(this.text, 0, this.text.length());

        return (int) width;
    }
}
