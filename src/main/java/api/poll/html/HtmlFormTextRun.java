package api.poll.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

/**
 * Text inside an embedded post (a tweet): kept on the view only; the post is shown from its status
 * link, so the text adds no entry.
 */
@SuppressLint("ViewConstructor")
class HtmlFormTextRun extends View {

	String text;

	HtmlFormTextRun(Context context, HtmlNode node, String text, boolean pending) {
		super(context);
		this.text = text;
		// pending means the text sits inside a link not yet claimed, so this view takes the focus
		// and click.
		setFocusable(pending);
		setClickable(pending);
	}
}
