/*
 * Exact, case-sensitive tag-name tests that LayoutUtils uses to choose a view type for each
 * element.
 */
package api.androidtv;

import org.jsoup.nodes.Element;

public class ElementTags {


    public static boolean isButton(Element element) {
        return element.tagName().equals("button");
    }
    public static boolean isBlockquote(Element element) {
        return element.tagName().equals("blockquote");
    }

}
