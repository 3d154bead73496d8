package fuentes.iconos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import fuentes.FontAwesome;

/** A TextView that shows "{fa-name}" markup as Font Awesome glyphs, with the rest of its text as given. */
public class Textos extends TextView {

    public Textos(Context context) {
        super(context);
    }

    public Textos(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The markup is replaced as the text is set, so getText returns the glyphs rather than the
        // "{fa-...}" names, both for code and for layout text.
        super.setText(FontAwesome.aplicar(text), type);
    }
}
