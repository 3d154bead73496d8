package api.androidtv;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a dimension written as text ("16.0sp", "12dp", "10px") into pixels.
 */
public class DimensionConverter {

    /**
     * Group 1 is the number and group 3 is the unit letters; whitespace around either is allowed,
     * a sign or exponent is not. "1.2.3dp" matches, but parseFloat then throws
     * NumberFormatException.
     */
    private static final Pattern DIMENSION = Pattern.compile("^\\s*(\\d+(\\.\\d+)*)\\s*([a-zA-Z]+)\\s*$");

    /**
     * @throws NumberFormatException when the text is not a number followed by px, dip, dp, sp,
     *                               pt, in or mm.
     */
    public static float toPixels(String dimension, DisplayMetrics metrics) {
        Matcher m = DIMENSION.matcher(dimension);
        if (!m.matches()) throw new NumberFormatException("Dimensión inválida: " + dimension);
        float valor = Float.parseFloat(m.group(1));
        // The unit is lower-cased first, so "12DP" works. Example: 12dp at density 2.0 gives 24
        // pixels.
        return TypedValue.applyDimension(unidad(m.group(3).toLowerCase()), valor, metrics);
    }

    private static int unidad(String unidad) {
        switch (unidad) {
            case "px": return TypedValue.COMPLEX_UNIT_PX;
            case "dip":
            case "dp": return TypedValue.COMPLEX_UNIT_DIP;
            case "sp": return TypedValue.COMPLEX_UNIT_SP;
            case "pt": return TypedValue.COMPLEX_UNIT_PT;
            case "in": return TypedValue.COMPLEX_UNIT_IN;
            case "mm": return TypedValue.COMPLEX_UNIT_MM;
            default: throw new NumberFormatException("Unidad inválida: " + unidad);
        }
    }
}
