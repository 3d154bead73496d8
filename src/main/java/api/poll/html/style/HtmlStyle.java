/*
 * Works out a node's display and white-space codes once, when the object is built. Display starts
 * from the tag's default, and white-space comes from pre or from the parent; declarations in the
 * inline style attribute can then replace either one. HtmlNode builds one per element and passes
 * in its parent's style, so white-space flows down the tree. The walkers then read the codes
 * through typeCode and isBlock.
 */
package api.poll.html.style;

import java.util.Arrays;
import java.util.List;

/**
 * The two style properties the walkers read: display (slot 5) and white-space (slot 20), from the
 * tag's default and the inline style attribute; white-space is inherited.
 */
public class HtmlStyle {

	public static final int DISPLAY = 5;
	public static final int WHITE_SPACE = 20;

	public static final int NONE = 0;
	public static final int PRE = 1114;
	public static final int INLINE = 1201;
	public static final int BLOCK = 1202;
	public static final int INLINE_BLOCK = 1204;
	public static final int LIST_ITEM = 1205;
	public static final int TABLE = 1206;
	public static final int INLINE_TABLE = 1207;

	private static final List<String> BLOQUES = Arrays.asList("address", "blockquote", "body",
			"center", "dd", "dir", "div", "dl", "dt", "form", "h1", "h2", "h3", "h4", "h5", "h6",
			"hr", "marquee", "menu", "ol", "p", "pre", "ul");
	private static final List<String> OCULTOS = Arrays.asList("head", "title", "script", "style");

	private int display;
	private int whiteSpace;

	public HtmlStyle(String tag, String inline, HtmlStyle parent) {
		// The tests run in order, and the first match wins. For example, "p" gives BLOCK, "li"
		// gives LIST_ITEM, "script" gives NONE and "span" falls through to INLINE.
		display = BLOQUES.contains(tag) ? BLOCK : "li".equals(tag) ? LIST_ITEM
				: "table".equals(tag) ? TABLE
				: "img".equals(tag) || "input".equals(tag) || "button".equals(tag) ? INLINE_BLOCK
				: OCULTOS.contains(tag) ? NONE : INLINE;
		// A pre tag always gets PRE. The root, which has no parent, starts at NONE. Any other tag
		// copies its parent, so a span inside a pre also gets PRE.
		whiteSpace = "pre".equals(tag) ? PRE : parent == null ? NONE : parent.whiteSpace;
		if (inline == null) return;
		// Each declaration is split at its first colon only, so a value that contains ':' stays
		// whole. Declarations with no colon are skipped. With "display:none; color:red", display
		// becomes NONE and color is ignored.
		for (String decl : inline.split(";")) {
			String[] par = decl.split(":", 2);
			if (par.length < 2) continue;
			String nombre = par[0].trim().toLowerCase();
			String valor = par[1].trim().toLowerCase();
			if (nombre.equals("display")) {
				Integer code = displayCode(valor);
				// An unknown display value leaves the tag default in place. When display is
				// declared twice, the later declaration wins.
				if (code != null) display = code;
			} else if (nombre.equals("white-space")) {
				// Any value other than pre resets to NONE. For example, "pre-wrap" clears a PRE
				// that was inherited from a pre parent.
				whiteSpace = valor.equals("pre") ? PRE : NONE;
			}
		}
	}

	private static Integer displayCode(String valor) {
		switch (valor) {
			case "none": return NONE;
			case "inline": return INLINE;
			case "block": return BLOCK;
			case "inline-block": return INLINE_BLOCK;
			case "list-item": return LIST_ITEM;
			case "table": return TABLE;
			case "inline-table": return INLINE_TABLE;
			default: return null;
		}
	}

	/** The value code of a property: DISPLAY or WHITE_SPACE; 0 for any other. */
	public int typeCode(int property) {
		return property == DISPLAY ? display : property == WHITE_SPACE ? whiteSpace : 0;
	}

	/** Block or list-item; with tables set, a table counts too. */
	public boolean isBlock(boolean tables) {
		// Without tables set, a TABLE display counts as not a block. INLINE_TABLE never counts as
		// a block.
		return display == BLOCK || display == LIST_ITEM || (tables && display == TABLE);
	}
}
