/*
 * A clickable span that, when tapped, passes its stored string and Context to a LinkAction's
 * onLinkClick, keeping ClickableSpan's default link look.
 */
package api.spans;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import api.text.LinkAction;

public class ClickableTextSpan extends ClickableSpan {

	private String text;
	private Context context;
	private LinkAction listener;

	public ClickableTextSpan(Context context, String text) {
		this.context = context;
		this.text = text;

	}
	public void setListener(LinkAction listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		// Taps are ignored until setListener has been called with a listener.
		if (listener != null) {
			listener.onLinkClick(context, text);
		}
	}


}
