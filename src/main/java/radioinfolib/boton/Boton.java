package radioinfolib.boton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button. Made in code it has the orange ("naranja") background; from a layout it takes
 * the layout's look.
 */
public class Boton extends Button {

    public Boton(Context context) {
        super(context);
        // Only a button made in code gets this colour. The layout constructor keeps the style's
        // background.
        setBackgroundColor(Color.parseColor("#FF9800"));
    }

    public Boton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
