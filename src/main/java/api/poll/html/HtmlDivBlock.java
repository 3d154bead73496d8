/*
 * Walks an HTML node's children and collects each run of whitespace-collapsed text into an
 * HtmlListItem, whose constructor records the run in DetallesFragment.bloques. buildChildren and
 * addNode call each other and share one HtmlViewState. Its pending flag says the next run lies
 * inside a link and is cleared once a run takes it. Its afterText flag says whether the last text
 * ended in a character above ' ', which the next appendText call receives. Block-level children
 * become nested HtmlDivBlock views, and inline children recurse into this same block.
 */
package api.poll.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import api.poll.html.style.HtmlStyle;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
class HtmlDivBlock extends HtmlViewBase {
	
	public static String idKey = "id";
	
	ArrayList<View>	children	= new ArrayList<View>();
	
	StringBuilder	textBuffer	= new StringBuilder();
	
	/**
	 * The link flag is handed to the base view and then cleared, so this block takes it instead of
	 * its first text run.
	 */
	HtmlDivBlock(Context context, HtmlNode node, HtmlViewState state) {
		super(context, node, state.pending);

		state.pending = false;
		
		buildChildren(node, state);
		
		
	}

	@Override
	void buildChildren(HtmlNode node, HtmlViewState state) {
		HtmlStyle style = node.style();
		StringBuilder current = new StringBuilder();
		boolean block = style.isBlock(true);
		boolean freeFormat = state.afterText && !block;
		// white-space: pre takes the text over as written
		boolean preFormat = style.typeCode(HtmlStyle.WHITE_SPACE) == HtmlStyle.PRE;

		for(int i=0; i<node.childCount(); i++)
			switch(node.childType(i)) {

				// text child
				case 2 :
					if(preFormat)
						current.append(node.textAt(i));
					else {
						HtmlUtils.appendText(current, node.textAt(i), freeFormat);

						if(current.length() > 0) {
							// Any char above ' ' counts as visible, so text ending in a space, tab
							// or newline leaves freeFormat false.
							freeFormat = current.charAt(current.length()-1) > ' ';
						}
					}
					break;

				// element child
				case 1 :
					HtmlNode childNode = node.childAt(i);

					// A br does not split the run: trailing space is flushed, a newline is
					// appended and the same buffer continues.
					if("br".equals(childNode.tagName())) {
						HtmlUtils.flushSpace(current);
						current.append("\n");
						freeFormat = false;
						break;
					}
					boolean childIsBlock = childNode.style().isBlock(true);

					if(!preFormat && childIsBlock) HtmlUtils.flushSpace(current);


					// Text gathered before an element child is emitted now, so item order follows
					// document order.
					if(current.length() > 0) {
						
						// A run containing "(@" is not recorded, but pending is still cleared and
						// the buffer is reset as for any other run.
						if(!current.toString().contains("(@")){
							children.add(new HtmlListItem(getContext(), node, current.toString(), state.pending));
						}
						
						state.pending		= false;
						freeFormat			= current.charAt(current.length()-1) > ' ';
						current.setLength(0);
					}

					state.afterText = freeFormat;
					addNode(node.childAt(i), state);
					// After the child returns, following text may only join freely if the child
					// was inline and left afterText true.
					freeFormat = state.afterText && !childIsBlock;
					break;
			}

		// A block drops trailing whitespace from its final run, while an inline container keeps
		// it.
		if(block) HtmlUtils.flushSpace(current);

		if(current.length() > 0) {
			children.add(new HtmlListItem(getContext(), node, current.toString(), state.pending));
			state.pending			= false;
			// A block never passes freeFormat outward, so text after it starts fresh.
			freeFormat				= !block && current.charAt(current.length()-1) > ' ';
		}

		state.afterText = freeFormat;
	}

	void addNode(HtmlNode node, HtmlViewState state) {
		// OR-ing keeps an enclosing link's flag set through descendants until a text run consumes
		// it.
		state.pending |= node.isLink();

		HtmlStyle	style		= node.style();
		String 		node_tag	= node.tagName();


		// display none skips the node, a table or inline table becomes a spacer
		switch(style.typeCode(HtmlStyle.DISPLAY)) {

			case HtmlStyle.NONE :
				return;
			default :
				break;

			case HtmlStyle.TABLE :
			case HtmlStyle.INLINE_TABLE :
				children.add(new HtmlSpacer(getContext(), node));
				return;
		}

		if("img".equals(node_tag)) {
			// An image counts as visible text for spacing. Its children are then built in an
			// HtmlDivBlock that is not kept, only for the items that its HtmlListItem constructors
			// add to bloques.
			state.afterText = true;
			children.add(HtmlImageView.createImage(getContext(), node));
			new HtmlDivBlock(getContext(), node, state);
			return;
		}

		if(style.isBlock(false)) {
			children.add(new HtmlDivBlock(getContext(), node, state));			
			return;
		}

		// An inline element recurses with the same state and children list. Its text therefore
		// becomes items carrying the inline node's own tag name.
		buildChildren(node, state);
	}
}
