/*
 * Walks an HTML node's children, turning collapsed text runs into HtmlTextBlock views, whose
 * constructors record "blockquote" entries in DetallesFragment.bloques. buildChildren and addNode
 * call each other with one shared HtmlViewState, whose pending flag carries link state and whose
 * afterText flag carries spacing between siblings. A run containing "(@", when flushed before an
 * element child, is stored in the static HtmlTagContainer.lastText instead. Block children nest as
 * further HtmlSectionBlock views, and inline children recurse into this block.
 */
package api.poll.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import api.poll.html.style.HtmlStyle;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
class HtmlSectionBlock extends HtmlViewBase {
	
	public static String idKey = "id";
	
	ArrayList<View>	children	= new ArrayList<View>();
	
	StringBuilder	textBuffer	= new StringBuilder();
	
	/**
	 * The link flag is consumed by this block's base view before any text run sees it.
	 */
	HtmlSectionBlock(Context context, HtmlNode node, HtmlViewState state) {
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
							// Any char above ' ' counts as visible, so text ending in whitespace
							// leaves freeFormat false.
							freeFormat = current.charAt(current.length()-1) > ' ';
						}
					}
					break;

				// element child
				case 1 :
					HtmlNode childNode = node.childAt(i);

					// A br appends a newline to the current run and keeps the run going.
					if("br".equals(childNode.tagName())) {
						HtmlUtils.flushSpace(current);
						current.append("\n");
						freeFormat = false;
						break;
					}
					boolean childIsBlock = childNode.style().isBlock(true);

					if(!preFormat && childIsBlock) HtmlUtils.flushSpace(current);


					if(current.length() > 0) {
						// Only the latest "(@" run is kept, since lastText is one static field
						// shared by all containers.
						if(current.toString().contains("(@")){
							HtmlTagContainer.lastText = current.toString();
						}else{
							children.add(new HtmlTextBlock(getContext(), node, current.toString(), state.pending));
						}
						
						
						state.pending		= false;
						freeFormat			= current.charAt(current.length()-1) > ' ';
						current.setLength(0);
					}

					state.afterText = freeFormat;
					addNode(node.childAt(i), state);
					// Text after the child may only join freely if the child was inline and ended
					// on a visible character.
					freeFormat = state.afterText && !childIsBlock;
					break;
			}

		if(block) HtmlUtils.flushSpace(current);

		if(current.length() > 0) {
			// The final run becomes an HtmlTextBlock even when it contains "(@".
			children.add(new HtmlTextBlock(getContext(), node, current.toString(), state.pending));
			state.pending			= false;
			freeFormat				= !block && current.charAt(current.length()-1) > ' ';
		}

		state.afterText = freeFormat;
	}

	void addNode(HtmlNode node, HtmlViewState state) {
		// An enclosing link's flag stays set until a text run consumes it.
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
			// The image counts as visible text for spacing. Its children are then built in an
			// HtmlSectionBlock that is not kept, for its side effects on bloques and lastText
			// only.
			state.afterText = true;
			children.add(HtmlImageView.createImage(getContext(), node));
			new HtmlSectionBlock(getContext(), node, state);
			return;
		}

		if(style.isBlock(false)) {
			children.add(new HtmlSectionBlock(getContext(), node, state));			
			return;
		}

		// Inline elements share this block's children list, so their text becomes runs tagged with
		// the inline node.
		buildChildren(node, state);
	}
}
