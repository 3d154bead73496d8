package api.poll.html;

/**
 * Whitespace handling for the walkers.
 */
class HtmlUtils {

	/**
	 * Appends text with every run of whitespace (chars up to ' ') made one space; leading
	 * whitespace is dropped unless keepLeadingSpace.
	 */
	static void appendText(StringBuilder buf, String text, boolean keepLeadingSpace) {
		if (text == null) return;
		// space starts true, so leading whitespace is skipped. Example: "  a \n b" gives "a b", or
		// " a b" when keepLeadingSpace is set.
		boolean space = !keepLeadingSpace;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Control characters count as whitespace too.
			if (c <= ' ') {
				if (!space) buf.append(' ');
				space = true;
			} else {
				buf.append(c);
				space = false;
			}
		}
	}

	/** Removes one trailing space. */
	static void flushSpace(StringBuilder buf) {
		if (buf.length() > 0 && buf.charAt(buf.length() - 1) == ' ') buf.setLength(buf.length() - 1);
	}
}
