package fuentes;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;

import com.joanzapata.iconify.Icon;

import java.util.HashMap;
import java.util.Map;

/**
 * An icon typeface with the glyph of each icon name. Names are matched with '-' and '_' alike, so
 * "{fa-clock-o}" and "{wi-day-sunny}" both find their icon.
 */
public class FuenteIconos {

    private final Typeface typeface;
    /**
     * Keys are stored with '-' in place of '_'; lookups are normalised the same way.
     */
    private final Map<String, Character> glifos = new HashMap<>();

    FuenteIconos(Typeface typeface, Icon[] iconos) {
        this.typeface = typeface;
        for (Icon icono : iconos) {
            // If two keys become the same after normalising, the later icon wins.
            glifos.put(icono.key().replace('_', '-'), icono.character());
        }
    }

    /**
     * Replaces each "{name}" this font knows with its glyph, drawn in this typeface. The rest of
     * the text and its spans stay as given; unknown names are left as written.
     */
    public CharSequence aplicar(CharSequence texto) {
        // Null, or text without '{', is returned as the same object, without a copy.
        if (texto == null || TextUtils.indexOf(texto, '{') < 0) {
            return texto;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(texto);
        int inicio = TextUtils.indexOf(sb, '{');
        while (inicio >= 0) {
            int fin = TextUtils.indexOf(sb, '}', inicio);
            // An unclosed '{' ends the scan, and the rest of the text is left as written.
            if (fin < 0) {
                break;
            }
            // In "{a{fa-x}" the name "a{fa-x" is unknown. The scan then moves on to the inner '{',
            // which still matches.
            Character glifo = glifos.get(sb.subSequence(inicio + 1, fin).toString().replace('_', '-'));
            if (glifo != null) {
                // The whole "{name}" shrinks to one character, which shifts everything after it;
                // the next search therefore starts just past the glyph.
                sb.replace(inicio, fin + 1, String.valueOf(glifo));
                // EXCLUSIVE_EXCLUSIVE keeps text inserted next to the glyph out of the icon
                // typeface.
                sb.setSpan(new Glifo(typeface), inicio, inicio + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            inicio = TextUtils.indexOf(sb, '{', inicio + 1);
        }
        return sb;
    }

    /** Draws and measures its text in the icon typeface. */
    private static class Glifo extends MetricAffectingSpan {

        private final Typeface typeface;

        Glifo(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }
}
