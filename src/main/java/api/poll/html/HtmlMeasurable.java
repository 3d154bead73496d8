package api.poll.html;

/**
 * A view that knows its position in the document.
 */
interface HtmlMeasurable {
	/**
	 * Both coordinates are the view's measured position within the document.
	 */
	int getMeasuredX();
	int getMeasuredY();
}
