package fuentes;

import android.graphics.Typeface;

import com.joanzapata.iconify.fonts.FontAwesomeIcons;

/** The Font Awesome typeface with the "fa-" names of iconify's FontAwesomeIcons. */
public class FontAwesomeFont extends FuenteIconos {

    public FontAwesomeFont(Typeface typeface) {
        // The glyph names come from each icon's key, with '_' read as '-'.
        super(typeface, FontAwesomeIcons.values());
    }
}
