package radioinfolib.items;

import com.google.gson.annotations.SerializedName;

/**
 * A news entry of the arrays a feed row carries. "url" is the route the entry opens; "cuerpo" is
 * there, as text, only for entries that carry their whole article.
 */
public class NoticiaItem {

    /**
     * Gson fills these fields by the Spanish JSON keys, and a missing key leaves its field null.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("titulo")
    private String title;
    @SerializedName("fecha")
    private String date;
    @SerializedName("categoria")
    private String category;
    @SerializedName("imagen")
    private String imageUrl;
    @SerializedName("url")
    private String link;
    @SerializedName("cuerpo")
    private Object extra;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public Object getExtra() {
        return extra;
    }
}
