/*
 * Uses the same text-and-element walk as the other block builders, but text runs become
 * HtmlFormTextRun views and element children are routed by tag. Images and form controls (input,
 * textarea, select) become views through HtmlImageView factories. An anchor whose href contains
 * "status" is queued in DetallesFragment.bloques as a "twitter" entry, while iframes and all other
 * anchors produce nothing. A run containing "(@" is not rendered but stored in the static
 * HtmlTagContainer.lastText. Block children nest as further HtmlFormContainer views sharing the
 * same HtmlViewState.
 */
package api.poll.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;

import api.poll.html.style.HtmlStyle;

import aplicacion.mod.DetallesFragment;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
class HtmlFormContainer extends HtmlViewBase {
	
	public static String idKey = "id";
	
	ArrayList<View>	children	= new ArrayList<View>();
	
	StringBuilder	textBuffer	= new StringBuilder();
	
	/**
	 * The link flag goes to the base view and is cleared before the children are built.
	 */
	HtmlFormContainer(Context context, HtmlNode node, HtmlViewState state) {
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

					// A br appends a newline to the current run instead of splitting it, and the
					// next text starts with freeFormat false.
					if("br".equals(childNode.tagName())) {
						HtmlUtils.flushSpace(current);
						current.append("\n");
						freeFormat = false;
						break;
					}
					boolean childIsBlock = childNode.style().isBlock(true);

					if(!preFormat && childIsBlock) HtmlUtils.flushSpace(current);


					if(current.length() > 0) {
						// lastText is static and shared by every container, so only the most
						// recent "(@" run survives, overwriting any earlier one.
						if(current.toString().contains("(@")){
							HtmlTagContainer.lastText = current.toString();
						}else{
							children.add(new HtmlFormTextRun(getContext(), node, current.toString(), state.pending));
						}
						
						state.pending		= false;
						freeFormat			= current.charAt(current.length()-1) > ' ';
						current.setLength(0);
					}

					state.afterText = freeFormat;
					addNode(node.childAt(i), state);
					// Text after the child joins freely only if the child was inline and ended on
					// a visible character.
					freeFormat = state.afterText && !childIsBlock;
					break;
			}

		if(block) HtmlUtils.flushSpace(current);

		if(current.length() > 0) {
			// The final run is added whether or not it contains "(@"; only runs flushed before an
			// element child are checked.
			children.add(new HtmlFormTextRun(getContext(), node, current.toString(), state.pending));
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
			state.afterText = true;
			children.add(HtmlImageView.createImage(getContext(), node));
			return;
		}
		if("a".equals(node_tag)) {
			String data=node.attr("href");
			
			// A matching href yields a type "5" entry whose content is the full href. Either way
			// the anchor's children are never walked, so its link text is not shown.
			if(data != null && data.contains("status")){
				HtmlPostItem entry= new HtmlPostItem();
				entry.setType("5");
				entry.setTag("twitter");
				entry.setContent(data);
				DetallesFragment.bloques.add(entry);
				
				 Log.d("onActivityResult()", "HTML CACHE dddddd"+data);
				 return;	
			}
			
			return;
		}
		// Every iframe returns here without output, whatever its src.
		if("iframe".equals(node_tag)) {
			String src=node.attr("src");
			if(src==null)return;
			if(src.contains("youtube")){
				return;	
			}else if(src.contains("facebook")){
				return;	
			
				
			}else{

				return;	
			}
			
		}
		if("blockquote".equals(node_tag)) {
				// The nested container is not added to children, so its views are dropped. Only
				// its side effects on lastText and bloques remain.
				new HtmlFormContainer(getContext(), node, state);
					return;	
					
		}
		// The controls are built from the node alone, and their child nodes are not visited.
		if("input".equals(node_tag)) {
			children.add(HtmlImageView.createInput(getContext(), node));
			return;
		}
		
		if("textarea".equals(node_tag)) {
			children.add(HtmlImageView.createTextarea(getContext(), node));
			return;	
		}
		
		if("select".equals(node_tag)) {
			children.add(HtmlImageView.createSelect(getContext(), node));
			return;
		}

		if(style.isBlock(false)) {
			children.add(new HtmlFormContainer(getContext(), node, state));
			return;
		}

		// Inline elements recurse into this container, so their text becomes runs tagged with the
		// inline node.
		buildChildren(node, state);
	}
	
}
