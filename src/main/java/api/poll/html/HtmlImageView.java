package api.poll.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import aplicacion.mod.DetallesFragment;

/**
 * Zero-size views for replaced elements. An image with a src adds an "img" entry to
 * DetallesFragment.bloques, which becomes an image row; form fields add nothing.
 */
@SuppressLint("ViewConstructor")
class HtmlImageView extends View {

	private HtmlImageView(Context context) {
		super(context);
	}

	static View createImage(Context context, HtmlNode node) {
		String src = node.attr("src");
		// A missing or blank src adds no entry, but a zero-size view is still returned for the
		// node.
		if (src != null && src.trim().length() > 0) {
			// Protocol-relative sources get https, as the article's own images do.
			HtmlPostItem item = new HtmlPostItem();
			item.setType("5");
			item.setTag("img");
			item.setContent(src.startsWith("//") ? "https:" + src : src);
			DetallesFragment.bloques.add(item);
		}
		return new HtmlImageView(context);
	}

	/**
	 * Form fields (input, textarea, select) all get the same empty view and add nothing.
	 */
	static View createInput(Context context, HtmlNode node) {
		return new HtmlImageView(context);
	}

	static View createTextarea(Context context, HtmlNode node) {
		return new HtmlImageView(context);
	}

	static View createSelect(Context context, HtmlNode node) {
		return new HtmlImageView(context);
	}
}
