package fuentes;

/** Holds the Weather Icons font AppIniciar registers at start, for the "{wi-...}" markup. */
public class WeatherIcons {

    private static WeatherIconsFont font;

    public static void setFont(WeatherIconsFont font) {
        WeatherIcons.font = font;
    }

    /** The text with its "{wi-...}" names drawn as glyphs; as given while no font is set. */
    public static CharSequence aplicar(CharSequence texto) {
        // Until setFont runs, markup such as "{wi-day-sunny}" shows as literal text.
        return font == null ? texto : font.aplicar(texto);
    }
}
