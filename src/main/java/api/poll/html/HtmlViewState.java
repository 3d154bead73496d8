package api.poll.html;

/**
 * State carried through one walk: pending marks a link not yet given to a view, afterText that the
 * text so far ended with a visible character, so a leading space is kept.
 */
class HtmlViewState {
	boolean pending;
	/**
	 * HtmlBlockParser starts a walk with this set to true.
	 */
	boolean afterText;
}
