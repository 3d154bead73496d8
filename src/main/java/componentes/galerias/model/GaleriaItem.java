/*
 * Holds a title and an image URL, and implements Parcelable so items can be passed through a
 * Parcel. CREATOR rebuilds an item with the Parcel constructor, which reads the fields in the
 * order writeToParcel writes them.
 */
package componentes.galerias.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GaleriaItem implements Parcelable {
    String title, imageUrl;

    public GaleriaItem() {
    }

    /**
     * Must read in the same order writeToParcel writes, title then imageUrl; changing one side
     * alone swaps the two values.
     */
    protected GaleriaItem(Parcel in) {
        title = in.readString();
        imageUrl = in.readString();
    }

    /**
     * Parcelable requires this static field to rebuild single items and arrays of them.
     */
    public static final Creator<GaleriaItem> CREATOR = new Creator<GaleriaItem>() {
        @Override
        public GaleriaItem createFromParcel(Parcel in) {
            return new GaleriaItem(in);
        }

        @Override
        public GaleriaItem[] newArray(int size) {
            return new GaleriaItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(imageUrl);
    }
}
