package componentes.interfaces;

/**
 * Mensaje del chat, armado por ChatFragment desde el historial (JSON usuario, valor, mensaje, fecha).
 */
public class ChatMessage {

    private final String id;
    private final String title;
    private final String text;
    private final String highlighted;
    private final String user;
    private final String date;

    /**
     * @param highlighted "SI" para un mensaje destacado (de la emisora), que se muestra sin título
     */
    public ChatMessage(String id, String title, String text, String highlighted, String user, String date) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.highlighted = highlighted;
        this.user = user;
        this.date = date;
    }

    /**
     * A highlighted message is shown without its title.
     */
    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the raw flag as received. Only "SI" marks a highlighted message, and any other
     * value, null included, is an ordinary one.
     */
    public String getHighlighted() {
        return highlighted;
    }

    public String getDate() {
        return date;
    }
}
