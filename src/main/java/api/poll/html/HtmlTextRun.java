package api.poll.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import aplicacion.mod.DetallesFragment;

/**
 * A run of body text: added to DetallesFragment.bloques as a type "0" entry, which DetallesFragment
 * joins with the neighbouring text into one text row. The text is escaped; links keep their href,
 * cite goes between « and », other inline tags are written again with their style.
 */
@SuppressLint("ViewConstructor")
class HtmlTextRun extends View {

	HtmlTextRun(Context context, HtmlNode nodo, String text, boolean pending) {
		super(context);
		// Set before any early return, so a whitespace-only run inside a link still claims the
		// link.
		setFocusable(pending);
		setClickable(pending);

		// Whitespace-only text such as " \n " adds no entry.
		if (TextUtils.isEmpty(text.replaceAll("\\s+", ""))) return;

		String tag = nodo.tagName();
		// The text and attribute values are escaped before being wrapped in tags, so markup in the
		// source stays literal.
		String texto = TextUtils.htmlEncode(text);
		String data;
		if (tag.equals("a") && nodo.attr("href") != null) {
			data = "<a href=\"" + TextUtils.htmlEncode(nodo.attr("href")) + "\">" + texto + "</a>";
		} else if (tag.equals("title")) {
			return;
		} else if (tag.equals("cite")) {
			data = "&#xab; " + texto + " &#xbb;";
		} else if (tag.equals("p") || tag.equals("body")) {
			data = texto;
		} else {
			String style = nodo.attr("style");
			// Example: a span with style="color:red" and text "a<b" gives <span
			// style="color:red">a&lt;b</span>.
			data = "<" + tag + (style == null ? "" : " style=\"" + TextUtils.htmlEncode(style) + "\"") + ">" + texto + "</" + tag + ">";
		}

		HtmlPostItem item = new HtmlPostItem();
		item.setType("0");
		item.setTag("");
		item.setContent(data);
		DetallesFragment.bloques.add(item);
	}
}
