/*
 * Root view that turns an HTML string into a vertical stack of element views. setText parses the
 * string with Jsoup and keeps the body as its element. It then hands the body's direct children to
 * LayoutUtils.addChildren, which builds a view for each one.
 */
package api.androidtv;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HTMLInterfacesAPI extends BaseElementLayout {

    /**
     * Static, so every instance shares one list, and each setText call replaces it with a new
     * empty list.
     */
    public static List<Object> entries;

    public HTMLInterfacesAPI(Context context) {
        // Starts with no element: the body is only set by setText, and setup never reads it.
        super(context, null);
    }


    public HTMLInterfacesAPI(Context context, AttributeSet attrs) {
        super(context, attrs, null);
    }

    @Override
    public void setup() {
        setOrientation(VERTICAL);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Earlier child views are not removed, so a second call appends the new blocks below the old
     * ones.
     */
    public void setText(String html) {
        entries = new ArrayList<Object>();
        Document doc = Jsoup.parse(html);
        setElement(doc.body());
        LayoutUtils.addChildren(this, getElement().children());
        invalidate();
    }
}
