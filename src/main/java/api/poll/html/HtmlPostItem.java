package api.poll.html;

/**
 * One entry of an article body: type "5" is a row of its own chosen by tag (li, blockquote, img,
 * youtube, ...); other types are text and block markers joined into text rows.
 */
public class HtmlPostItem {

	/**
	 * HtmlTextRun sets type "0" with an empty tag; HtmlImageView sets type "5" with tag "img".
	 */
	private String type;
	private String tag;
	private String content;

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
