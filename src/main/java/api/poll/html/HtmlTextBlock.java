/*
 * Acts as a view with zero measured position. When its text contains non-whitespace, it appends a
 * type "5" entry tagged "blockquote" to DetallesFragment.bloques, holding an HTML snippet built
 * from the text and its source node. Anchors are wrapped with the node's href, cite text is set in
 * guillemets, and p and blockquote text is kept as is. Any other tag is wrapped with its name and
 * style attribute.
 */
package api.poll.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import aplicacion.mod.DetallesFragment;

@SuppressLint("ViewConstructor")
class HtmlTextBlock extends View implements HtmlMeasurable  {

	String		text;
	HtmlNode 	node;
	
	public HtmlTextBlock(Context context, HtmlNode nodo, String text, boolean pending) {
		super(context);

		this.node	= nodo;
		this.text 	= text;
		
		setFocusable(pending);
		setClickable(pending);
		
		// Whitespace-only text returns before anything is recorded, though the view still exists
		// with its focus flags set.
		String aux = text.replaceAll("\\s+", "");
		
		String tag_nodo = nodo.tagName();
		if(TextUtils.isEmpty(aux)){
			return;
		}else{
			StringBuilder sb = new StringBuilder();
			HtmlPostItem item= new HtmlPostItem();
			item.setType("5");
			
			if(tag_nodo.equals("a")){
				sb.append("<a href=\""+nodo.attr("href")+"\">"+text+"</a>");
			}else if(tag_nodo.equals("title")){
					// A title adds no blockquote.
					return;
				}else if(tag_nodo.equals("cite")){
					sb.append("&#xab; "+text+" &#xbb;");
				}else if(tag_nodo.equals("p") || tag_nodo.equals("blockquote")){
					sb.append(text);
				}else{
				// Example: an em with style "x" and text "Hi" gives <em style="x">Hi</em>.
				sb.append("<"+tag_nodo+" style=\""+nodo.attr("style")+"\">"+text+"</"+tag_nodo+">");
			}
			
			item.setTag("blockquote");
			item.setContent(sb.toString());
			DetallesFragment.bloques.add(item);
		}
	}
	
	/**
	 * Both coordinates are fixed at 0, whatever the view's layout.
	 */
	@Override
	public int getMeasuredX() {
		
		return 0;
	}

	@Override
	public int getMeasuredY() {
		
		return 0;
	}
}
