/*
 * Acts as a view with zero measured position. When its text holds anything besides whitespace, it
 * builds an HTML snippet from the text and its source node and appends it to
 * DetallesFragment.bloques as a type "5" entry tagged "li". For a title node the content is left
 * empty, but the entry is still added.
 */
package api.poll.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import aplicacion.mod.DetallesFragment;

@SuppressLint("ViewConstructor")
class HtmlListItem extends View implements HtmlMeasurable  {

	String		text;
	HtmlNode 	node;
	
	public HtmlListItem(Context context, HtmlNode nodo, String text, boolean pending) {
		super(context);

		this.node	= nodo;
		this.text 	= text;
		
		setFocusable(pending);
		setClickable(pending);
		
		// Whitespace-only text returns before any entry is made; the view itself is still created
		// and focus flags are set.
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
					
				}else if(tag_nodo.equals("cite")){
					// Cite text is set between the characters whose references are &#xab; and
					// &#xbb; when rendered.
					sb.append("&#xab; "+text+" &#xbb;");
				}else if(tag_nodo.equals("p") || tag_nodo.equals("li")){
					sb.append(text);
				}else{
				// Example: a span with style "color:red" and text "Hi" gives <span
				// style="color:red">Hi</span>.
				sb.append("<"+tag_nodo+" style=\""+nodo.attr("style")+"\">"+text+"</"+tag_nodo+">");
			}
			
			item.setTag("li");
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
