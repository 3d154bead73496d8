/*
 * Holds one programme of the schedule as filled in by Gson, which maps the JSON keys programa,
 * detalles and portada to its name, details and image URL.
 */
package radioinfolib.model;

import com.google.gson.annotations.SerializedName;

/**
 * A programme of the station's schedule.
 */
public class ProgramaItem {

    @SerializedName("programa")
    private String name;
    @SerializedName("detalles")
    private String details;
    @SerializedName("portada")
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
