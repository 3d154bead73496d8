package api.poll.html;

import api.poll.html.style.HtmlStyle;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import java.util.List;

/**
 * An element of the parsed document as the walkers read it: its children by index (1 = element,
 * 2 = text), its lower-case tag name, its attributes and its computed style.
 */
public class HtmlNode {

	private final Element element;
	private final List<Node> nodes;
	private final HtmlStyle style;

	HtmlNode(Element element, HtmlNode parent) {
		this.element = element;
		// Every index passed to childType, textAt and childAt refers to this list and must be in
		// 0..childCount()-1.
		this.nodes = element.childNodes();
		// The style is computed once per node, from its tag, its inline style and the parent's
		// style, so white-space inherits down the chain.
		this.style = new HtmlStyle(tagName(), attr("style"), parent == null ? null : parent.style);
	}

	public HtmlStyle style() {
		return style;
	}

	public int childCount() {
		return nodes.size();
	}

	/** 1 for an element, 2 for text, 0 for comments and other nodes. */
	public int childType(int i) {
		Node n = nodes.get(i);
		return n instanceof Element ? 1 : n instanceof TextNode ? 2 : 0;
	}

	/** The text as written, with entities decoded. */
	public String textAt(int i) {
		// Callers must check childType(i) == 2 first; any other node throws ClassCastException.
		return ((TextNode) nodes.get(i)).getWholeText();
	}

	public HtmlNode childAt(int i) {
		// Only for childType(i) == 1. Each call builds a new HtmlNode and recomputes its style.
		return new HtmlNode((Element) nodes.get(i), this);
	}

	public String tagName() {
		return element.normalName();
	}

	/** The attribute's value, or null when the element has no such attribute. */
	public String attr(String name) {
		// An attribute that is present with an empty value is returned as such, not as null.
		return element.hasAttr(name) ? element.attr(name) : null;
	}

	/** True for a link (an a with href): such nodes make their views focusable and clickable. */
	public boolean isLink() {
		return "a".equals(tagName()) && element.hasAttr("href");
	}
}
