package fuentes;

import android.graphics.Typeface;

import com.joanzapata.iconify.fonts.WeathericonsIcons;

/** The Weather Icons typeface with the "wi-" names of iconify's WeathericonsIcons. */
public class WeatherIconsFont extends FuenteIconos {

    public WeatherIconsFont(Typeface typeface) {
        // The glyph names come from each icon's key, with '_' read as '-'.
        super(typeface, WeathericonsIcons.values());
    }
}
