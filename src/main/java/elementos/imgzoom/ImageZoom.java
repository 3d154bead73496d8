package elementos.imgzoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image fits the view and zooms with a pinch (up to 4x) or a double tap (2x, or
 * back to fit); a zoomed image pans with a drag and keeps the view covered.
 */
public class ImageZoom extends ImageView {

    /**
     * Zoom is measured against the fitted image: 1 shows the whole image, and 4 shows it four
     * times that size.
     */
    private static final float ESCALA_MAXIMA = 4f;
    private static final float ESCALA_DOBLE = 2f;

    private final Matrix matriz = new Matrix();
    /**
     * Kept within 1..ESCALA_MAXIMA by zoom(), and set back to 1 each time encajar() refits the
     * matrix.
     */
    private float escala = 1f;
    private final ScaleGestureDetector pellizco;
    private final GestureDetector toques;

    public ImageZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type draws with setImageMatrix; any other scale type ignores the
        // matrix.
        setScaleType(ScaleType.MATRIX);
        pellizco = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous onScale, so the factors
                // multiply: 1.5 and then 1.2 gives 1.8.
                zoom(escala * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        toques = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so they are
                // negated to move the image with the finger; ajustar() then takes back any move
                // that would open a gap.
                matriz.postTranslate(-distanceX, -distanceY);
                ajustar();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap on a zoomed image returns it to fit; otherwise it zooms to 2x about
                // the tapped point.
                zoom(escala > 1f ? 1f : ESCALA_DOBLE, e.getX(), e.getY());
                return true;
            }
        });
        encajar();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image needs a new fit, which also drops any zoom.
        encajar();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size. Before layout the size is 0 and encajar() keeps the
        // identity matrix.
        encajar();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pellizco.onTouchEvent(event);
        toques.onTouchEvent(event);
        // A zoomed image keeps the drag from the parent (e.g. a ViewPager).
        if (getParent() != null) {
            // At fit scale the parent may take the drag again.
            getParent().requestDisallowInterceptTouchEvent(escala > 1f);
        }
        // Always true, so this view keeps getting the rest of every gesture that starts on it.
        return true;
    }

    /** Fits the whole image in the view, centred, at zoom 1. */
    private void encajar() {
        // The ImageView constructor sets a src image before this class's fields exist.
        if (matriz == null) {
            return;
        }
        Drawable imagen = getDrawable();
        escala = 1f;
        matriz.reset();
        // A drawable without an intrinsic size (-1 or 0), or a view not laid out yet, keeps the
        // identity matrix.
        if (imagen != null && imagen.getIntrinsicWidth() > 0 && imagen.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // CENTER scales evenly and centres. A 400x200 image in a 200x200 view becomes 200x100,
            // with its top at 50.
            matriz.setRectToRect(new RectF(0, 0, imagen.getIntrinsicWidth(), imagen.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matriz);
    }

    private void zoom(float nueva, float focoX, float focoY) {
        // A pinch that would reach 5 stops at 4, and one below 1 stops at 1.
        nueva = Math.max(1f, Math.min(ESCALA_MAXIMA, nueva));
        // The matrix already holds the old zoom, so it is scaled by the ratio. Going from 2 to 3
        // scales by 1.5 about the focus, which keeps that point where it was.
        matriz.postScale(nueva / escala, nueva / escala, focoX, focoY);
        escala = nueva;
        ajustar();
    }

    /** Centres the image along a side it doesn't fill and keeps the view covered along a side it overflows. */
    private void ajustar() {
        Drawable imagen = getDrawable();
        if (imagen != null) {
            RectF r = new RectF(0, 0, imagen.getIntrinsicWidth(), imagen.getIntrinsicHeight());
            // These are the image's current bounds in view coordinates.
            matriz.mapRect(r);
            matriz.postTranslate(desplazamiento(r.left, r.right, getWidth()), desplazamiento(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(matriz);
    }

    /**
     * Returns the shift along one axis. An image 100 wide at left 30 in a 200 view shifts by 20,
     * which centres it at 50. An image from -50 to 150 shifts by 50 so that it covers 0..200.
     */
    private static float desplazamiento(float inicio, float fin, float lado) {
        if (fin - inicio <= lado) {
            return (lado - (fin - inicio)) / 2f - inicio;
        }
        if (inicio > 0) {
            return -inicio;
        }
        return fin < lado ? lado - fin : 0;
    }
}
