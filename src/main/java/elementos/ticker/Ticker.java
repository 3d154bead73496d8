/*
 * Builds one single-line TextView per headline as the children of a ViewFlipper, which shows one
 * child at a time, switches every 3.5 s and slides the new line up over half a second. Text size
 * and colour are read once in the constructor and applied to every line that setItems builds
 * later. Each setItems call replaces all lines, and the listener is looked up only when a line is
 * tapped.
 */
package elementos.ticker;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

/**
 * Headlines shown one line at a time, each sliding up in turn. A tap tells the listener which
 * headline was showing. The android:textSize and android:textColor given in the layout style the
 * lines.
 */
public class Ticker extends ViewFlipper {

    private static final int INTERVALO_MS = 3500;
    private static final int ANIMACION_MS = 500;

    public interface OnItemClickListener {
        void onItemClick(int pos, TextView texto);
    }

    private OnItemClickListener listener;
    private final float tamano;
    private final int color;

    public Ticker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute ids in ascending order, as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // A missing textSize gives 0, which setItems takes as keeping the TextView's default size.
        tamano = a.getDimension(0, 0);
        // A colour of 0 also means keeping the default colour, so a colour given as fully
        // transparent black is treated the same way.
        color = a.getColor(1, 0);
        a.recycle();
        setFlipInterval(INTERVALO_MS);
        // Both offsets are in multiples of the view's own height: the incoming line moves from one
        // height below (1) up to place (0), while the outgoing line moves from 0 to one height
        // above (-1).
        setInAnimation(deslizar(1f, 0f));
        setOutAnimation(deslizar(0f, -1f));
    }

    private static Animation deslizar(float desde, float hasta) {
        Animation animacion = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, desde, Animation.RELATIVE_TO_SELF, hasta);
        animacion.setDuration(ANIMACION_MS);
        return animacion;
    }

    public void setItems(ArrayList<String> items) {
        // Stopping and clearing first makes a second call replace the headlines instead of
        // appending to them.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Each listener keeps its own index, so a tap on the third headline reports 2.
            final int pos = i;
            final TextView texto = new TextView(getContext());
            texto.setText(items.get(i));
            texto.setSingleLine(true);
            texto.setEllipsize(TextUtils.TruncateAt.END);
            texto.setGravity(Gravity.CENTER_VERTICAL);
            if (tamano > 0) {
                // getDimension already converted the layout's sp or dp value to pixels, so it is
                // applied in pixels.
                texto.setTextSize(TypedValue.COMPLEX_UNIT_PX, tamano);
            }
            if (color != 0) {
                texto.setTextColor(color);
            }
            texto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after setItems still receives
                    // taps.
                    if (listener != null) {
                        listener.onItemClick(pos, texto);
                    }
                }
            });
            addView(texto, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With zero or one headline no flip timer is started.
        if (items.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
