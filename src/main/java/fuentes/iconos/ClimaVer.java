package fuentes.iconos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import fuentes.WeatherIcons;

/** A TextView that shows "{wi-name}" markup as Weather Icons glyphs, with the rest of its text as given. */
public class ClimaVer extends TextView {

    public ClimaVer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The markup is replaced as the text is set, so getText returns the glyphs rather than the
        // "{wi-...}" names.
        super.setText(WeatherIcons.aplicar(text), type);
    }
}
