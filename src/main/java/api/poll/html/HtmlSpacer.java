package api.poll.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

/**
 * Stands for a table (display table or inline-table): a zero-size view; its content is not walked
 * and adds no entry.
 */
@SuppressLint("ViewConstructor")
class HtmlSpacer extends View {

	/**
	 * node is not read. No children are built, so nothing inside the table reaches bloques.
	 */
	HtmlSpacer(Context context, HtmlNode node) {
		super(context);
	}
}
