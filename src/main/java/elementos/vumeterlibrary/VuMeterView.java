/*
 * Draws three bars whose heights are fractions of the padded height, between 0.1 and 1. Each
 * onDraw moves every bar at most 0.08 toward its target, and while playing it picks a new random
 * target once a bar is within one step of it. The next frame is posted 40 ms later while playing
 * or while any bar has not yet reached its target. resume and stop only set the playing flag and
 * the targets and then invalidate, so all motion comes from onDraw.
 */
package elementos.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.turadioinfo.app251903radiovision.R;

import java.util.Random;

/** Bars of the theme's accent colour that rise and fall at random while playing and rest low when stopped. */
public class VuMeterView extends View {

    private static final int BARRAS = 3;
    private static final float MINIMO = 0.1f;
    private static final float PASO = 0.08f;
    private static final long CUADRO_MS = 40;

    /**
     * Current and target heights for each bar, kept between MINIMO and 1.
     */
    private final float[] altura = new float[BARRAS];
    private final float[] destino = new float[BARRAS];
    private final Random azar = new Random();
    private final Paint pintura = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean sonando;

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue valor = new TypedValue();
        // With resolveRefs true the resolved colour is in data; dark grey is used when the theme
        // has no such attribute.
        pintura.setColor(context.getTheme().resolveAttribute(R.attr.colorAccent, valor, true) ? valor.data : Color.DKGRAY);
        for (int i = 0; i < BARRAS; i++) {
            altura[i] = destino[i] = MINIMO;
        }
    }

    /** Starts the bars moving; without animation they jump straight to new heights. */
    public void resume(boolean withAnimation) {
        sonando = true;
        if (!withAnimation) {
            for (int i = 0; i < BARRAS; i++) {
                // Height equals target here, so while playing the next onDraw draws a fresh target
                // at once.
                altura[i] = destino[i] = MINIMO + azar.nextFloat() * (1f - MINIMO);
            }
        }
        invalidate();
    }

    /** Stops the bars at their lowest; with animation they sink there, otherwise at once. */
    public void stop(boolean withAnimation) {
        sonando = false;
        for (int i = 0; i < BARRAS; i++) {
            destino[i] = MINIMO;
            if (!withAnimation) {
                altura[i] = MINIMO;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ancho = getWidth() - getPaddingLeft() - getPaddingRight();
        float alto = getHeight() - getPaddingTop() - getPaddingBottom();
        // Bars are one width wide with half-width gaps, so three bars and two gaps take 3 × 1.5 −
        // 0.5 = 4 widths; for example, 80 px gives 20 px bars starting 30 px apart.
        float barra = ancho / (BARRAS * 1.5f - 0.5f);
        float base = getPaddingTop() + alto;
        // While playing the frame loop always continues; once stopped it ends when every bar has
        // reached its target.
        boolean moviendo = sonando;
        for (int i = 0; i < BARRAS; i++) {
            if (sonando && Math.abs(destino[i] - altura[i]) < PASO) {
                destino[i] = MINIMO + azar.nextFloat() * (1f - MINIMO);
            }
            // The change is clamped to one step: a bar going from 0.1 to 0.9 rises 0.08 per frame
            // and arrives after 10 frames, about 400 ms.
            altura[i] += Math.max(-PASO, Math.min(PASO, destino[i] - altura[i]));
            moviendo |= altura[i] != destino[i];
            float x = getPaddingLeft() + i * barra * 1.5f;
            canvas.drawRect(x, base - alto * altura[i], x + barra, base, pintura);
        }
        if (moviendo) {
            postInvalidateDelayed(CUADRO_MS);
        }
    }
}
