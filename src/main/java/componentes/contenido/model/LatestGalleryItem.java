package componentes.contenido.model;

/**
 * Galería de la lista de últimas galerías (LatestGalleriesFragment).
 */
public class LatestGalleryItem {

    /**
     * The values are fixed at construction, so a changed gallery needs a new item. getDate returns
     * HTML text.
     */
    private final String title;
    private final String id;
    private final String image;
    private final String date;

    /**
     * @param id   ruta de la galería, p. ej. "galerias/id-7"
     * @param date texto bajo el título (HTML)
     */
    public LatestGalleryItem(String title, String id, String image, String date) {
        this.title = title;
        this.id = id;
        this.image = image;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }
}
