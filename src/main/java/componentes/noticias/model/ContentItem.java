package componentes.noticias.model;

/**
 * Entrada de un listado (noticias, búsqueda, videos), armada por la pantalla desde el JSON de la API.
 */
public class ContentItem {

    /**
     * The values are fixed once set. Callers build id differently; NoticiasFragment, for example,
     * passes "noticias/id-5" with no leading slash.
     */
    private final String id;
    private final String title;
    private final String date;
    private final String imageUrl;
    private final String description;
    private final String videoId;

    /**
     * @param id      ruta del detalle, p. ej. "/noticias/id-12" (REG_ID y etiqueta de DetallesFragment)
     * @param videoId id de YouTube del video, o "" si no es un video
     */
    public ContentItem(String id, String title, String date, String imageUrl, String description, String videoId) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.imageUrl = imageUrl;
        this.description = description;
        this.videoId = videoId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * NoticiasFragment passes "" here, while VideosFragment passes the record's "detalles".
     */
    public String getDescription() {
        return description;
    }

    /**
     * Holds the extracted id, not the link; "" means the entry is not a video.
     */
    public String getVideoId() {
        return videoId;
    }
}
