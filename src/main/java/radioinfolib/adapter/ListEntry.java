package radioinfolib.adapter;

import radioinfolib.feed.BannerData;

/**
 * The row data of the article screen, the same as a feed row's; it also takes rows with only a
 * display, type, source and title.
 */
public class ListEntry extends BannerData {

    public ListEntry(String display, String type, String source, String title) {
        // Content and extra are null here, and category, color and video are null as well.
        super(display, type, source, title, null, null);
    }

    public ListEntry(String display, String type, String source, String title, String content, String extra) {
        super(display, type, source, title, content, extra);
    }

    public ListEntry(String display, String type, String source, String title, String content, String extra,
                     String category, String color, String video) {
        // Only this form sets category, color and video.
        super(display, type, source, title, content, extra, category, color, video);
    }
}
