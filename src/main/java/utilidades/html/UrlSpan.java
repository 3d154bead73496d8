package utilidades.html;

import android.text.style.ClickableSpan;

/**
 * This is a {@link ClickableSpan} that allows to set any URL in order to handle the action of clicking on it.
 */
public abstract class UrlSpan extends ClickableSpan {

    /**
     * Subclasses read this when handling clicks; it stays null until setUrl is called.
     */
    protected String url;

    /**
     * @return a UrlSpan object with the same properties as this object.
     */
    public abstract UrlSpan copy();

    /**
     * Sets the URL connected with this span.
     *
     * @param url a URL.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
