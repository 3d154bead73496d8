/*
 * Renders one non-button HTML element as a styled, link-aware text block. The constructor calls
 * setup, which reads the element's line attribute and its inline style (split into properties by
 * parseStyle) and applies them to a single Textos child. If the element has text, setText turns
 * its outer HTML into spans and trims the surrounding newlines. It then swaps each URLSpan for a
 * click handler built by replaceUrlSpan.
 */
package api.androidtv;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Browser;
import android.support.v4.util.Preconditions;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.PreferenceStore;

import com.turadioinfo.app251903radiovision.R;

import fuentes.iconos.Textos;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Element;

public class TextBlockView extends  BaseElementLayout {
    /**
     * Has no initializer, so the view that setup assigns inside the superclass constructor is
     * kept; an initializer here would run afterwards and replace it.
     */
    Textos textView;
    public TextBlockView(Context context, Element element) {
        super(context, element);
    }

    @SuppressLint("RestrictedApi")
    private static SpannableStringBuilder trimNewlines(SpannableStringBuilder source) {
        Preconditions.checkNotNull(source);
        String srcString = source.toString();
        int start, end;
        for (start = 0; srcString.length() > 0 && srcString.startsWith("\n"); start++, srcString = srcString.substring(1));
        for (end = 0; srcString.length() > 0 && srcString.endsWith("\n"); end++, srcString = srcString.substring(0, srcString.length()-1));
        // delete returns the same builder, so source.length() here is already the shortened
        // length.
        return source.delete(0, start).delete(source.length() - end, source.length());
    }

    /**
     * Looks up a dimen by name in the app's own package and returns its value as text, or null
     * when no dimen of that name exists.
     */
    public static String getDimenByName(String dimenName, Context context) {
        int id = context.getResources().getIdentifier(dimenName, "dimen", context.getApplicationInfo().packageName);
        return id == 0 ? null : context.getString(id);
    }


    /**
     * All three checks must pass: java.net.URL, URLUtil and a full Patterns.WEB_URL match. A
     * string with no scheme makes the URL constructor throw, which yields false.
     */
    private static boolean isValidUrl(String url)
    {
        try {
            new URL(url);
            return URLUtil.isValidUrl(url)&& Patterns.WEB_URL.matcher(url).matches();
        } catch (MalformedURLException e) {
            return false;
        }

    }



    /**
     * Splits the style attribute on every colon and pairs each piece with the next one. The key is
     * the text after the last semicolon of one piece, and the value is the text before the first
     * semicolon of the next. E.g. "color: red; font-size: 12px" gives "color", " red; font-size"
     * and " 12px", so color=red and font-size=12px. A repeated key keeps its last value; a missing
     * style or a style with no colon gives an empty map.
     */
    public Map<String, String> parseStyle(Element element) {
        Map<String, String> styles = new HashMap<String, String>();
        if (!element.hasAttr("style")) {
            return styles;
        }
        String[] values = element.attr("style").split(":");
        if (values.length > 1) {
            for (int i = 0; i < values.length; i++) {
                if (i % 2 != 0) {
                    String[] valueSplit = values[i].split(";");
                    if (valueSplit.length == 1 || i+1 == values.length) {
                        break;
                    }
                    String key = valueSplit[1].trim();
                    String value = values[i+1].split(";")[0];
                    styles.put(key, value.trim());
                } else {
                    String[] keySplit = values[i].split(";");
                    if (i+1 == values.length) {
                        break;
                    }
                    String key = values[i].split(";")[keySplit.length-1].trim();
                    String value = values[i+1].split(";")[0];
                    styles.put(key, value.trim());
                }
            }
        }
        return styles;
    }


    /**
     * Runs inside the superclass constructor after the element is stored; the element must be
     * non-null, because hasAttr is read from it straight away.
     */
    public void setup() {
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);


        textView = new Textos(getContext());

        // Defaults are the 16-font dimen and 5 dp side padding with 5 px top and bottom; style
        // entries below can override them.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16font_mdp));
        textView.setPadding(LayoutUtils.dpToPx(getContext(),5),5,LayoutUtils.dpToPx(getContext(),5),5);
        // This movement method is what lets the ClickableSpans from replaceUrlSpan receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinkTextColor(Color.parseColor("#428bca"));

        if (getElement().hasAttr("line")) {
            String lines = getElement().attr("line");
            // A line value that is not an integer throws NumberFormatException out of the
            // constructor.
            textView.setMaxLines(Integer.parseInt(lines));
        } if (getElement().hasAttr("data")) {
            getElement().attr("data");
            getElement().attr("modulo");
        }

        if(getElement()!=null){
            // The keys come from a HashMap, so their order is unspecified. If both
            // background-color and border-color set the background, which one is applied last is
            // not fixed.
            for (String key: parseStyle(getElement()).keySet())
            {

                if (key.equals("background-color")) {
                    try {
                        textView.setBackgroundColor(Color.parseColor(parseStyle(getElement()).get(key)));
                    } catch (IllegalArgumentException e) {
                        // A value that Color.parseColor rejects falls back to grey.
                        textView.setBackgroundColor(Color.parseColor("#666666"));

                    }

                } else if (key.equals("text-align")) {
                    // Only center, left and right change the gravity; any other value is ignored.
                    if(parseStyle(getElement()).get(key).equals("center"))
                    {

                        textView.setGravity(Gravity.CENTER);
                    }
                    else if(parseStyle(getElement()).get(key).equals("left"))
                    {
                        textView.setGravity(Gravity.LEFT);
                    }
                    else if(parseStyle(getElement()).get(key).equals("right"))
                    {
                        textView.setGravity(Gravity.RIGHT);
                    }

                }
                else if (key.equals("font-weight"))
                {
                    if(parseStyle(getElement()).get(key).equals("bold"))
                    {

                        // Keeps the current typeface and adds the style; "normal" leaves the text
                        // unchanged.
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    }
                    else if(parseStyle(getElement()).get(key).equals("italic"))
                    {

                        textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                    }
                    else if(parseStyle(getElement()).get(key).equals("normal"))
                    {

                    }
                }
                else if (key.equals("padding"))
                {

                    String size = parseStyle(getElement()).get(key);//aqui obtenemos el numero en una caden
                    if(size!=null) {
                        // Keeps digits and dots, e.g. "10px" becomes "10": sides get dpToPx(10),
                        // top and bottom 10 raw pixels. "1.5em" is rounded to 2; a value without
                        // a number sets no padding.
                        String numero = size.replaceAll("[^\\d.]", "");
                        try {
                            int valor = Math.round(Float.parseFloat(numero));
                            textView.setPadding(LayoutUtils.dpToPx(getContext(),valor),valor,LayoutUtils.dpToPx(getContext(),valor),valor);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                else if (key.equals("font-size"))
                {
                    String size = parseStyle(getElement()).get(key);//aqui obtenemos el numero en una caden
                    if(size!=null) {
                        String numero = size.replaceAll("[^\\d.]", "");
                        // Builds a dimen name from the number, e.g. "12px" looks up _12font_mdp. A
                        // missing dimen falls back to the default size, and a value that toPixels
                        // cannot parse keeps the current size.
                        String str = getDimenByName("_" + numero + "font_mdp", getContext());

                        if (str != null) {
                            try {
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionConverter.toPixels(str, getResources().getDisplayMetrics()));
                            } catch (NumberFormatException e) {

                            }
                        }else
                        {

                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16font_mdp));
                        }
                    }
                }
                else if (key.equals("color"))
                {
                    try {
                        textView.setTextColor(Color.parseColor(parseStyle(getElement()).get(key)));
                    } catch (IllegalArgumentException e) {
                        textView.setTextColor(Color.parseColor("#666666"));
                    }
                }
                else if (key.equals("border-color"))
                {
                    GradientDrawable gd = new GradientDrawable();
                    try {
                        // The colour fills the whole drawable. The stroke is always 4 px of fixed
                        // light grey with 5 px corners, and the drawable replaces any background
                        // set earlier.
                        gd.setColor(Color.parseColor(parseStyle(getElement()).get(key))); // Changes this drawbale to use a single color instead of a gradient
                    } catch (IllegalArgumentException e) {
                        gd.setColor(Color.parseColor("#666666"));

                    }
                    gd.setCornerRadius(5);
                    gd.setStroke(4, Color.parseColor("#F3F3F3"));
                    textView.setBackground(gd);
                }
            }
            // Passes the outer HTML, tag included, so inline markup and links survive into the
            // spans; an element with no text gets no child view at all.
            if(!getElement().text().isEmpty())
            {
                setText(getElement().toString());
            }
        }

    }
    /**
     * Covers exactly the range of the URLSpan, with its flags, with a ClickableSpan. It then
     * removes the URLSpan, so only the new click handling applies.
     */
    protected void replaceUrlSpan(
            SpannableStringBuilder ssb,
            final URLSpan urlSpan
    ) {
        int start      = ssb.getSpanStart(urlSpan);
        int end        = ssb.getSpanEnd(urlSpan);
        int flags      = ssb.getSpanFlags(urlSpan);
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                if(isValidUrl(urlSpan.getURL()))
                {
                    Uri uri = Uri.parse(urlSpan.getURL());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Sends a VIEW intent carrying this app's package name; if no activity can
                    // handle it, a toast shows the intent instead.
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, getContext().getPackageName());
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getContext(),"Error al Abrir, "+intent.toString(),Toast.LENGTH_SHORT).show();
                    }
                }else
                {
                    // An href that fails isValidUrl is not opened. Instead, it and the string
                    // "COMP_REF" are passed to PreferenceStore.putPref.
                    PreferenceStore.getInstance().putPref(getContext(),urlSpan.getURL(),"COMP_REF");
                }

            }
        };
        ssb.setSpan(cs, start, end, flags);
        ssb.removeSpan(urlSpan);
        }

    /**
     * Must run at most once per view: textView is added as a child here, and adding it again while
     * it already has a parent throws.
     */
    public void setText(String text) {

        LinearLayout.LayoutParams params=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);

        CharSequence sequence = Html.fromHtml(text,null,null);
        SpannableStringBuilder strBuilder = trimNewlines(new SpannableStringBuilder(sequence));
        // Collects the spans into an array first, since replaceUrlSpan changes the builder's spans
        // during the loop.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            replaceUrlSpan(strBuilder, span);
        }

        textView.setText(strBuilder, TextView.BufferType.SPANNABLE);
        addView(textView);
    }
}
