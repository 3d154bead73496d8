package api.poll.html;

import android.annotation.SuppressLint;
import android.content.Context;

import org.jsoup.Jsoup;

/**
 * Parses an article body and walks its body element, adding its entries to
 * DetallesFragment.bloques in document order.
 */
@SuppressLint("ViewConstructor")
public class HtmlBlockParser extends HtmlTagContainer {

	public HtmlBlockParser(Context context) {
		super(context, null, false);
	}

	public void parse(String html) {
		// Only this container's children are cleared; parse itself does not empty
		// DetallesFragment.bloques.
		children.clear();
		HtmlViewState state = new HtmlViewState();
		// Starting with afterText true keeps the leading space of the first text run.
		state.afterText = true;
		buildChildren(new HtmlNode(Jsoup.parse(html).body(), null), state);
	}
}
