/*
 * Turns an HTML tree into ordered entries in the static DetallesFragment.bloques, which all the
 * builders here append to. Text runs become HtmlTextRun views. A block element first appends a
 * type "1" marker holding an opening or closing tag, then nests another HtmlTagContainer. Embeds
 * are sorted by tag, src and class: audio, iframes and Instagram blockquotes become type "5"
 * entries; tweet blockquotes go to HtmlFormContainer; other blockquotes go to HtmlSectionBlock; li
 * elements go to HtmlDivBlock. Entries are appended as nodes are visited, so bloques follows
 * document order.
 */
package api.poll.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import api.poll.html.style.HtmlStyle;

import aplicacion.mod.DetallesFragment;

import componentes.galerias.model.GaleriaItem;
import componentes.noticias.model.ContentItem;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
class HtmlTagContainer extends HtmlViewBase {
	
	public static String idKey = "";
	/**
	 * Written by HtmlFormContainer and HtmlSectionBlock with the latest text run containing "(@".
	 */
	public static String lastText = "";
	ArrayList<View>	children	= new ArrayList<View>();
	/**
	 * Static, so its content is shared by every instance. It is read as the image URL when
	 * imagenes is seeded.
	 */
	public static StringBuilder	textBuffer	= new StringBuilder();
	private ArrayList<ContentItem> bloques;
	/**
	 * Counts inline elements entered by addNode, separately from the link flag in HtmlViewState.
	 */
	private int pending=0;
	/**
	 * Child index of the last text that produced content inside a p. It decides whether a block
	 * marker opens or closes a tag, and each nested container starts with its own 0.
	 */
	int posParrafo=0;
	
	HtmlTagContainer(Context context, HtmlNode node, HtmlViewState state) {
		super(context, node, state.pending);

		state.pending = false;
		
		buildChildren(node, state);
		}

	/**
	 * Builds only the base view; no children are walked.
	 */
	HtmlTagContainer(Context contexto, HtmlNode nodo, boolean pending) {
		super(contexto, nodo, pending);
		bloques = new ArrayList<ContentItem>();
		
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
							// Example: in a p whose text child at index 2 yields content,
							// posParrafo becomes 2 and a later block child emits a closing tag.
							// Text at index 0 also leaves 0, which reads the same as no text.
							if(node.tagName().equals("p")){
								posParrafo=i;
							}
							freeFormat = current.charAt(current.length()-1) > ' ';
						}
					}
					break;

				// element child
				case 1 :
					HtmlNode childNode = node.childAt(i);

					// A br adds a newline to the current run without splitting it.
					if("br".equals(childNode.tagName())) {
						HtmlUtils.flushSpace(current);
						current.append("\n");
						freeFormat = false;
						break;
					}
					boolean childIsBlock = childNode.style().isBlock(true);

					if(!preFormat && childIsBlock) HtmlUtils.flushSpace(current);


					if(current.length() > 0) {
						
						
						
						// Unlike the final run, this one leaves state.pending set, so the link
						// flag also reaches the next run.
						children.add(new HtmlTextRun(getContext(), node, current.toString(), state.pending));
						
						freeFormat			= current.charAt(current.length()-1) > ' ';
						current.setLength(0);
					}

					state.afterText = freeFormat;
					addNode(node.childAt(i), state);
					freeFormat = state.afterText && !childIsBlock;
					break;
			}

		if(block) HtmlUtils.flushSpace(current);

		if(current.length() > 0) {
			children.add(new HtmlTextRun(getContext(), node, current.toString(), state.pending));
			state.pending			= false;
			freeFormat				= !block && current.charAt(current.length()-1) > ' ';
		}

		state.afterText = freeFormat;
	}

	void addNode(HtmlNode node, HtmlViewState state) {
		state.pending |= node.isLink();
		// A new item is made on every call, but it is only filled and stored on the inline path.
		GaleriaItem item= new GaleriaItem();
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

		// Images are kept as views and add an "img" entry to bloques.
		if("img".equals(node_tag)) {
			
			// Only the image view is added to children, and the img's children are not walked.
			state.afterText 		= true;
			children.add(HtmlImageView.createImage(getContext(), node));
			return;
		}
		
		if("li".equals(node_tag)) {
			// The li's HtmlDivBlock is not attached to children; it is built for the "li" entries
			// that its items add to bloques.
			new HtmlDivBlock(getContext(), node, state);
			return;
		}
		if("audio".equals(node_tag)) {
			String src=node.attr("src");
			// An audio element without src adds nothing.
			if(src==null)return;
			
			HtmlPostItem entry= new HtmlPostItem();
			entry.setType("5");
			entry.setTag("audio");
			entry.setContent(src);
			DetallesFragment.bloques.add(entry);
			return;
			
		}
		if("iframe".equals(node_tag)) {
			String src=node.attr("src");
			if(src==null)return;
			// The checks run in order, so a src containing both "youtube" and "facebook" is tagged
			// "youtube". A Facebook src containing "video" anywhere gives "fbv", otherwise "fbp",
			// and any unmatched src gives "web".
			if(src.contains("youtube")){
				HtmlPostItem entry= new HtmlPostItem();
				entry.setType("5");
				entry.setTag("youtube");
				entry.setContent(src);
				DetallesFragment.bloques.add(entry);
				
			}else if(src.contains("twitter")){
				HtmlPostItem entry= new HtmlPostItem();
				entry.setType("5");
				entry.setTag("twitter");
				entry.setContent(src);
				DetallesFragment.bloques.add(entry);
			}else if(src.contains("instagram")){
				HtmlPostItem entry= new HtmlPostItem();
				entry.setType("5");
				entry.setTag("instagram");
				entry.setContent(src);
				DetallesFragment.bloques.add(entry);
				
			}else if(src.contains("facebook")){
				if(src.contains("video")){
					HtmlPostItem entry= new HtmlPostItem();
					entry.setType("5");
					entry.setTag("fbv");
					entry.setContent(src);
					DetallesFragment.bloques.add(entry);
				}else{
					HtmlPostItem entry= new HtmlPostItem();
					entry.setType("5");
					entry.setTag("fbp");
					entry.setContent(src);
					DetallesFragment.bloques.add(entry);

				}
			}else{

				HtmlPostItem entry= new HtmlPostItem();
				entry.setType("5");
				entry.setTag("web");
				entry.setContent(src);
				DetallesFragment.bloques.add(entry);
			}
			return;
		}
		if("blockquote".equals(node_tag)) {
			String attr=node.attr("class");
			if(attr!=null){
				// The class is compared exactly, so a value such as "twitter-tweet x" falls to the
				// section branch.
				if(attr.equals("twitter-tweet")){
					new HtmlFormContainer(getContext(), node, state);
					return;
				}else if(attr.equals("instagram-media")){
					
					// Only the permalink attribute is stored; the blockquote's children are not
					// visited.
					String permalink=node.attr("data-instgrm-permalink");
					
					
					HtmlPostItem entry= new HtmlPostItem();
					entry.setType("5");
					entry.setTag("instagram");
					entry.setContent(permalink);
					
					DetallesFragment.bloques.add(entry);
					return;	
					
				}else{
					new HtmlSectionBlock(getContext(), node, state);	
					return;	
				}
			}else{
				new HtmlSectionBlock(getContext(), node, state);	
				return;		
			}
			
			
		}
		if(style.isBlock(false)) {
			HtmlPostItem marker= new HtmlPostItem();
			marker.setType("1");
			String data="";
			
			
			
			// Example: after a p's text at index 2 has been recorded, a nested div emits "</div>";
			// with posParrafo 0 it emits "<div>". The marker is added before the nested container
			// runs, so it precedes that container's entries in bloques.
			if(posParrafo==0){
				 data="<"+node_tag+">";	
			}else{
				 data="</"+node_tag+">";
			}
			
			
			
			marker.setContent(data);
			marker.setTag("");
			DetallesFragment.bloques.add(marker);
			children.add(new HtmlTagContainer(getContext(), node, state));
			return;
		}

		pending++;
		// Only while imagenes is empty, a GaleriaItem titled "t" is added with textBuffer's
		// current content as its URL, so only one such item is seeded.
		if(DetallesFragment.imagenes.size()==0){
			item.setTitle("t");
			item.setImageUrl(textBuffer.toString());
			DetallesFragment.imagenes.add(item);	
		}
		
		buildChildren(node, state);
		
		HtmlPostItem marker= new HtmlPostItem();
		marker.setType("0");
		marker.setContent("</"+node_tag+">");
		marker.setTag("");
		// Resetting posParrafo means the next block child here emits an opening tag.
		posParrafo=0;
	}
	
}
