/*
 * Draws a row of rounded vertical bars with random heights and splits it at the drawable's level:
 * bars left of the split are painted with a red gradient, the rest black. onBoundsChange builds
 * the bar path and gradient that draw uses, so it must run before the first draw. Bar heights are
 * re-randomised only when the bounds change; a level change just triggers a redraw.
 */
package api;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Random;

public class LevelWaveDrawable extends Drawable {

    Path path;
    Paint basePaint = new Paint();
    Paint clipPaint = new Paint();
    RectF clipRect = new RectF();

    LinearGradient gradient;

    public LevelWaveDrawable() {
    }

    @Override
    public void draw(Canvas canvas) {
        int level = getLevel();
        Rect bounds = getBounds();
        // Level runs from 0 to 10000, so level 5000 on bounds 0 to 200 gives 200 × 5000 / 10000 =
        // x 100. The division is on ints, so fractions of a pixel are dropped.
        float clipPosition = bounds.left + (bounds.width() * level) / 10000;
        basePaint.setColor(Color.BLACK);
        clipPaint.setColor(Color.BLACK);
        // Pass 0 paints the filled part with the gradient, pass 1 the rest with plain black. The
        // clips end with this draw.
        int guardado = canvas.save();
        for (int i = 0; i < 2; i++) {
            clipRect.set(bounds);
            if (i == 0)
                clipRect.right = clipPosition;
            else
                clipRect.left = clipPosition;
            basePaint.setShader(i == 0 ? gradient : null);
            clipPaint.setShader(i == 0 ? gradient : null);
            // From API 26 on, each pass draws the path first and then subtracts its slice from the
            // clip. Pass 0 therefore paints the whole path with the gradient, and pass 1 repaints
            // black only right of the split. Below API 26, each pass replaces the clip with its
            // own slice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.drawPath(path, clipPaint);
                canvas.clipRect(clipRect, Region.Op.DIFFERENCE);
            } else {
                canvas.clipRect(clipRect, Region.Op.REPLACE);
            }
            canvas.drawPath(path, basePaint);
        }
        // Restores the clip saved before the loop, so the clip changes do not outlast this draw.
        canvas.restoreToCount(guardado);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected boolean onLevelChange(int level) {
        // The split point is recomputed in draw, so a level change only needs to schedule a
        // redraw.
        invalidateSelf();
        return true;
    }

    @Override
    protected void onBoundsChange(Rect newbounds) {

        // Both gradient stops are red, so the filled part is solid red from left to right.
        gradient = new LinearGradient(newbounds.left, 0, newbounds.right, 0, Color.RED, Color.RED, Shader.TileMode.CLAMP);
        path = new Path();
        int waveSize = 70;

        // Half-width of each bar: on a 700 px width this is 0.31 × 700 / 70 = 3.1 px, so bars are
        // 6.2 px wide and spaced 10 px apart.
        float w = 0.31f * newbounds.width() / waveSize;
        RectF oval = new RectF();
        //DPI

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float alto = dm.heightPixels / dm.density;
        float ancho = dm.widthPixels / dm.density;
        Log.d("ancho", "EE" + ancho);
        Log.d("alto", "EE" + alto);

        // i runs from 0 to 70 inclusive, which gives 71 bars, centred from the left edge to the
        // right edge.
        for (int i = 0; i <= waveSize; i++) {

            Random random = new Random();
            ///contorl de oscilacion
            int m = 60;

            // A random inset from 0 to 59 px is taken off both the top and the bottom. On a 100 px
            // tall bound, an inset of 30 leaves a 40 px bar centred vertically.
            int ranNum = random.nextInt(m);

            // i × width / 70 is integer arithmetic and truncates before the left edge is added.
            float left = i * newbounds.width() / waveSize + newbounds.left;
            int top = ranNum;
            oval.set(left - w, newbounds.top + top, left + w, newbounds.bottom - top);
            path.addRoundRect(oval, w, w, Path.Direction.CW);

        }

    }

}
