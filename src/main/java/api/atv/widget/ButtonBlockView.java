/*
 * Renders a button element as a Boton inside this vertical layout. setup, called from the
 * constructor, applies fixed defaults and then the element's color, link and modal attributes. It
 * then applies the inline style from parseStyle and adds the button through setText if the element
 * has text. A click either opens the link attribute as a web URL or launches WebFragment with the
 * modal attribute. Unlike TextBlockView, the button shows only the element's plain text, with
 * inner markup dropped.
 */
package api.atv.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Browser;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.Toast;

import api.ActivityLauncher;
import api.androidtv.BaseElementLayout;
import api.androidtv.DimensionConverter;
import api.androidtv.LayoutUtils;

import aplicacion.TuRadioInfo;
import aplicacion.WebFragment;

import com.turadioinfo.app251903radiovision.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Element;

import radioinfolib.boton.Boton;

public class ButtonBlockView extends BaseElementLayout {
    /**
     * Has no initializer, so the Boton that setup assigns inside the superclass constructor
     * survives this class's field initialization.
     */
    Boton button;

    public ButtonBlockView(Context context, Element element) {
        super(context,element);
    }

    /**
     * Returns null when the app package has no dimen of that name; otherwise it returns that
     * dimen's value as text, which the font-size branch converts.
     */
    public static String getDimenByName(String dimenName, Context context) {
        int id = context.getResources().getIdentifier(dimenName, "dimen", context.getApplicationInfo().packageName);
        return id == 0 ? null : context.getString(id);
    }

    /**
     * True only when the URL constructor, URLUtil and a full Patterns.WEB_URL match all accept the
     * string.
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
     * Uses the same colon-and-semicolon pairing as TextBlockView: "padding: 4px; font-weight:
     * bold" yields padding=4px and font-weight=bold.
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
                    // A piece with no semicolon holds no next key, and the last piece has no value
                    // after it, so either case ends the parse.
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
     * Defaults are the 17-font dimen, white bold text and 6 px padding on every side.
     */
    public void setup() {
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        button=new Boton(getContext());

        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._17font_mdp));
        button.setTextColor(Color.parseColor("#ffffff"));
        button.setTypeface(button.getTypeface(), Typeface.BOLD);
        button.setPadding(6,6,6,6);
        button.setMovementMethod(LinkMovementMethod.getInstance());

        // Whenever this attribute exists, this layout gets 5 dp side padding and 5 px top and
        // bottom around the button, even if the value is not a colour.
        if (getElement().hasAttr("color"))
        {
            String color = getElement().attr("color");
            // Colours this layout behind the button, not the button itself; a value that is not a
            // colour leaves it uncoloured.
            try {
                setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
            }
            setPadding(LayoutUtils.dpToPx(getContext(),5),5,LayoutUtils.dpToPx(getContext(),5),5);
        }
        if (getElement().hasAttr("link"))
        {// Aqui capturamos la url

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, so a later setElement changes the target; a URL that
                    // fails isValidUrl makes the click do nothing.
                    final String url = getElement().attr("link");
                    if(isValidUrl(url))
                    {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, getContext().getPackageName());
                        try {
                            // If no activity can handle the VIEW intent, a toast shows the intent
                            // instead.
                            getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(),"Error al Abrir, "+intent.toString(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }

        // A view keeps only one click listener, so when both link and modal are present, this
        // modal handler replaces the link one.
        if (getElement().hasAttr("modal"))
        {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String modal = getElement().attr("modal");
                    // The context must be a TuRadioInfo, or the click throws ClassCastException;
                    // the modal value is passed as both trailing arguments.
                    new ActivityLauncher((TuRadioInfo) getContext())
                            .startActivity(WebFragment.class,modal,modal);
                }
            });

        }

        if(getElement()!=null){

                for (String key: parseStyle(getElement()).keySet())
                {
                    if (key.equals("background-color")) {
                        // rojo, verde and oscuro select fixed colours, and naranja leaves the
                        // background unchanged; any other value goes through Color.parseColor.
                        if(parseStyle(getElement()).get(key).equals("rojo"))
                        {
                            button.setBackgroundColor(Color.parseColor("#de0034"));
                        }else   if(parseStyle(getElement()).get(key).equals("verde"))
                        {
                            button.setBackgroundColor(Color.parseColor("#4CAF50"));
                        }
                        else   if(parseStyle(getElement()).get(key).equals("naranja"))
                        {
                        }
                        else   if(parseStyle(getElement()).get(key).equals("oscuro"))
                        {
                            button.setBackgroundColor(Color.parseColor("#2F3C4B"));
                        }
                        else
                        {
                            try {
                                button.setBackgroundColor(Color.parseColor(parseStyle(getElement()).get(key)));
                            } catch (IllegalArgumentException e) {
                                // An unparsable colour falls back to the same colour as oscuro.
                                button.setBackgroundColor(Color.parseColor("#2F3C4B"));
                             }

                        }

                    } else if (key.equals("text-align")) {
                        // Only center changes the gravity; left and every other value leave it as
                        // it is.
                        if(parseStyle(getElement()).get(key).equals("center"))
                        {

                            button.setGravity(Gravity.CENTER);
                        }
                        else if(parseStyle(getElement()).get(key).equals("left"))
                        {
                        }

                    }
                    else if (key.equals("font-weight"))
                    {
                        if(parseStyle(getElement()).get(key).equals("bold"))
                        {

                            button.setTypeface(button.getTypeface(), Typeface.BOLD);
                        }
                        else if(parseStyle(getElement()).get(key).equals("italic"))
                        {

                            button.setTypeface(button.getTypeface(), Typeface.ITALIC);
                        }
                        else if(parseStyle(getElement()).get(key).equals("normal"))
                        {

                            }
                    }
                    else if (key.equals("padding"))
                    {

                        String size = parseStyle(getElement()).get(key);//aqui obtenemos el numero en una caden
                        if(size!=null) {
                            String numero = size.replaceAll("[^\\d.]", "");
                            // Clears both minimum-height limits, TextView's and View's, so the
                            // button's height follows its text and the padding below.
                            button.setMinHeight(0);
                            button.setMinimumHeight(0);
                            // Raw pixels on all four sides, unlike TextBlockView's dp sides; a
                            // decimal is rounded and a value without a number sets no padding.
                            try {
                                int valor = Math.round(Float.parseFloat(numero));
                                button.setPadding(valor,valor,valor,valor);
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                    else if (key.equals("font-size"))
                    {
                        String size = parseStyle(getElement()).get(key);//aqui obtenemos el numero en una caden
                        if(size!=null) {
                            String numero = size.replaceAll("[^\\d.]", "");
                            // E.g. "18px" looks up _18font_mdp. A missing dimen falls back to the
                            // 16-font size rather than the default 17, and a conversion error
                            // keeps the current size.
                            String str = getDimenByName("_" + numero + "font_mdp", getContext());

                            if (str != null) {
                                try {
                                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionConverter.toPixels(str, getResources().getDisplayMetrics()));
                                } catch (NumberFormatException e) {

                                }
                            }else
                            {

                                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16font_mdp));
                            }
                        }
                    }
                    else if (key.equals("color"))
                    {
                        try {
                            button.setTextColor(Color.parseColor(parseStyle(getElement()).get(key)));
                        } catch (IllegalArgumentException e) {
                            // An unparsable text colour falls back to the default white.
                            button.setTextColor(Color.parseColor("#ffffff"));

                        }
                    }
                }

                if(!getElement().text().isEmpty())
                {
                    // Passes plain text only; an element with no text never gets its button added,
                    // so this layout holds nothing but any colour padding.
                    setText(getElement().text());
                }
        }
               }

    /**
     * Adds the button with 8 px top and bottom margins and 10 px side margins. It must run at most
     * once per view, because the button becomes a child here.
     */
    public void setText(String text) {
        button.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams params=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin=8;
        params.bottomMargin=8;
        params.leftMargin=10;
        params.rightMargin=10;
        button.setText(text);
        addView(button,params);
    }

}
