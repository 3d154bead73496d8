/*
 * Full-width text row that renders PlayerData.content as HTML with images, trims its outer
 * newlines, and turns each link into a bold clickable span. A click on a link whose URL fails
 * isValidUrl stores that URL under the COMPID preference and opens NoticiasFragment through
 * FragmentNavigator. The link color comes from the COLOR preference, and LinkMovementMethod
 * delivers the taps.
 */
package aplicacion.mod;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.util.Preconditions;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import api.FragmentNavigator;
import api.PreferenceStore;

import aplicacion.TuRadioInfo;
import aplicacion.noticias.NoticiasFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.turadioinfo.app251903radiovision.R;

import elementos.HtmlImageGetter;

import fuentes.iconos.Textos;

import java.net.MalformedURLException;
import java.net.URL;

import radioinfolib.items.ListItem;
import radioinfolib.items.PlayerData;

public class LinkADS implements ListItem {
    /**
     * Used as a TextView: it takes spannable text, a link color and a movement method.
     */
    @BindView(R.id.texto)
    Textos titulo;
    private Unbinder unbinder;
    private final PlayerData item;

    /**
     * Deletes leading and trailing newline characters in place and returns the same builder. For
     * example, "\n\nab\n" gives startChars 2 and endChars 1, then delete(0,2) leaves "ab\n" and
     * delete(2,3) leaves "ab". Text made only of newlines is all counted as leading and becomes
     * empty.
     */
    @SuppressLint("RestrictedApi")
    private static SpannableStringBuilder trimNewlines(SpannableStringBuilder text) {
        // This support-library Preconditions call is restricted API, which is why the lint warning
        // is suppressed.
        Preconditions.checkNotNull(text);
        String spaced = text.toString();
        int startChars = 0;
        while (spaced.length() > 0 && spaced.startsWith("\n")) {
            spaced = spaced.substring(1);
            startChars++;
        }
        int endChars = 0;
        while (spaced.length() > 0 && spaced.endsWith("\n")) {
            spaced = spaced.substring(0, spaced.length() - 1);
            endChars++;
        }
        // The second delete reads text.length() after the first delete has run, because the
        // receiver call is evaluated before its arguments.
        return text.delete(0, startChars).delete(text.length() - endChars, text.length());
    }

    /**
     * True only when java.net.URL parses the string, URLUtil accepts it and Patterns.WEB_URL
     * matches it whole; a MalformedURLException gives false.
     */
    private static boolean isValidUrl(String url) {
        boolean isValidUrl = false;
        try {
            new URL(url);
            if (URLUtil.isValidUrl(url)) {
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    isValidUrl = true;
                }
            }
        } catch (MalformedURLException mUrlE) {
        }
        return isValidUrl;
    }

    @Override
    public void unbindView() {
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    public LinkADS(PlayerData item) {
        this.item = item;
    }

    @Override
    public int getLayoutId() {
        return R.layout.link_item_texto_s;
    }

    @Override
    public void bindView(final View view) {
        this.unbinder = ButterKnife.bind(this, view);
        ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
        this.titulo.setSelected(true);
        // HtmlImageGetter is tied to titulo and its context for img tags; no tag handler is
        // passed.
        Spanned unspanned = Html.fromHtml(this.item.content, new HtmlImageGetter(this.titulo.getContext(), this.titulo), null);
        SpannableStringBuilder spannable = trimNewlines(new SpannableStringBuilder(unspanned));
        // The span search uses the untrimmed length, which is never shorter than the trimmed text.
        for (final URLSpan span : spannable.getSpans(0, unspanned.length(), URLSpan.class)) {
            int begin = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);
            ClickableSpan clickable = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // A URL that passes isValidUrl ends the click here; any other href is stored
                    // and opened in NoticiasFragment.
                    if (LinkADS.isValidUrl(span.getURL())) {
                        return;
                    }
                    // The URL is stored under COMPID before the fragment opens, and the context
                    // must be a TuRadioInfo for the cast.
                    PreferenceStore.getInstance().putPref(LinkADS.this.titulo.getContext(), span.getURL(), "COMPID");
                    new FragmentNavigator((TuRadioInfo) LinkADS.this.titulo.getContext()).showFragment(new NoticiasFragment(), span.getURL(), true);
                }
            };
            // The URLSpan is removed so that only the custom click runs; the new span keeps its
            // start, end and flags.
            spannable.removeSpan(span);
            spannable.setSpan(clickable, begin, end, flags);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.titulo.setText(spannable, TextView.BufferType.SPANNABLE);
        // COLOR must parse with Color.parseColor, or this throws IllegalArgumentException.
        this.titulo.setLinkTextColor(Color.parseColor(PreferenceStore.getInstance().getPref(this.titulo.getContext(), "COLOR")));
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        this.titulo.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
