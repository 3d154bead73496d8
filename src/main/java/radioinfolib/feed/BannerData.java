package radioinfolib.feed;

/**
 * The data of a feed row. What each field holds depends on the row type; fields a constructor
 * does not take are null.
 */
public class BannerData {

    /**
     * Every field is fixed when the object is built, and any of them may be null as the caller
     * passed it.
     */
    public final String display, type, source, title, content, extra, category, color, video;

    public BannerData(String display, String type, String source, String title, String content, String extra) {
        // The six-argument form leaves category, color and video null.
        this(display, type, source, title, content, extra, null, null, null);
    }

    public BannerData(String display, String type, String source, String title, String content, String extra,
                      String category, String color, String video) {
        this.display = display;
        this.type = type;
        this.source = source;
        this.title = title;
        this.content = content;
        this.extra = extra;
        this.category = category;
        this.color = color;
        this.video = video;
    }
}
