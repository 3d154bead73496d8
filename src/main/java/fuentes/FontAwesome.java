package fuentes;

/** Holds the Font Awesome font AppIniciar registers at start, for the "{fa-...}" markup. */
public class FontAwesome {

    private static FontAwesomeFont font;

    public static void setFont(FontAwesomeFont font) {
        FontAwesome.font = font;
    }

    /** The text with its "{fa-...}" names drawn as glyphs; as given while no font is set. */
    public static CharSequence aplicar(CharSequence texto) {
        // Until setFont runs, markup such as "{fa-clock-o}" shows as literal text.
        return font == null ? texto : font.aplicar(texto);
    }
}
