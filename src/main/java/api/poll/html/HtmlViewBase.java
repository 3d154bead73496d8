package api.poll.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

/**
 * Base of the walkers: a zero-size view for one node; subclasses walk the node's children in
 * buildChildren after their own fields are set up.
 */
@SuppressLint("ViewConstructor")
abstract class HtmlViewBase extends View {

	HtmlViewBase(Context context, HtmlNode node, boolean pending) {
		super(context);
		setFocusable(pending);
		setClickable(pending);
	}

	/**
	 * The base constructor never calls this. Called from a constructor, an override would run
	 * before the subclass fields are set.
	 */
	abstract void buildChildren(HtmlNode node, HtmlViewState state);
}
