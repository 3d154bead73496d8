package elementos.botones;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.turadioinfo.app251903radiovision.R;

/**
 * Round play/pause button on a circle of the theme's accent colour: a triangle while paused (a tap
 * plays), two bars while playing (a tap pauses).
 */
public class PlayPausaView extends View {

    private final Paint fondo = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint icono = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangulo = new Path();
    /**
     * Starts paused, so the play triangle shows before any state is set.
     */
    private boolean pausado = true;

    public PlayPausaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue valor = new TypedValue();
        // Uses the theme's accent colour, or DKGRAY when the theme does not resolve colorAccent.
        fondo.setColor(context.getTheme().resolveAttribute(R.attr.colorAccent, valor, true) ? valor.data : Color.DKGRAY);
        icono.setColor(Color.WHITE);
    }

    /** True shows the play triangle (nothing playing), false the pause bars. */
    public void setPaused(boolean paused) {
        pausado = paused;
        // Requests a redraw so the icon follows the new state.
        invalidate();
    }

    /** The same state as {@link #setPaused(boolean)}: true shows the play triangle. */
    public void setPlayIcon(boolean playIcon) {
        // An alias: playIcon true is the same as paused true.
        setPaused(playIcon);
    }

    public boolean isPlayIcon() {
        return pausado;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawing area excludes padding, and the circle fits the smaller side, centred.
        float ancho = getWidth() - getPaddingLeft() - getPaddingRight();
        float alto = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + ancho / 2f;
        float cy = getPaddingTop() + alto / 2f;
        float radio = Math.min(ancho, alto) / 2f;
        canvas.drawCircle(cx, cy, radio, fondo);
        // The icon's half height is 45% of the radius. With a radius of 100 it is 45, and the
        // triangle runs from cx-31.5 to cx+45 and spans cy±45.
        float mitad = radio * 0.45f;
        if (pausado) {
            // The path is reset on every draw so points do not accumulate.
            triangulo.reset();
            triangulo.moveTo(cx - mitad * 0.7f, cy - mitad);
            triangulo.lineTo(cx + mitad, cy);
            triangulo.lineTo(cx - mitad * 0.7f, cy + mitad);
            triangulo.close();
            canvas.drawPath(triangulo, icono);
        } else {
            // Each bar is 60% of the half height wide, with its outer edge at ±0.8 of it. With a
            // radius of 100 the bars run from cx-36 to cx-9 and from cx+9 to cx+36.
            float barra = mitad * 0.6f;
            canvas.drawRect(cx - mitad * 0.8f, cy - mitad, cx - mitad * 0.8f + barra, cy + mitad, icono);
            canvas.drawRect(cx + mitad * 0.8f - barra, cy - mitad, cx + mitad * 0.8f, cy + mitad, icono);
        }
    }
}
