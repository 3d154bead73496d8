/*
 * Base for views that render one jsoup HTML element. Each constructor stores the element before
 * calling the abstract setup(), so subclasses can read getElement() while they build their
 * children.
 */
package api.androidtv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.jsoup.nodes.Element;

public abstract class BaseElementLayout extends LinearLayout {
    private Element element;

    protected BaseElementLayout(Context context, AttributeSet attrs, Element element) {
        super(context, attrs);
        this.element = element;
        setup();
    }

    protected BaseElementLayout(Context context,  Element element) {
        super(context);
        this.element = element;
        setup();
    }

    public abstract void setup();

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }
}
