package aplicacion.navegacion;

import android.widget.AdapterView;

/**
 * Entrada del menú lateral: un enlace (con url) o un título de grupo (sin url).
 */
public class NavItem {

    private final int textSize;
    private final String title;
    private final String url;
    private final int icon;
    private final String tag;

    /**
     * @param textSize tamaño del texto en sp
     * @param icon     drawable a la izquierda del texto, 0 sin icono
     */
    public NavItem(int textSize, String title, String url, int icon, String tag) {
        this.textSize = textSize;
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.tag = tag;
    }

    public boolean isGroup() {
        // A null or empty url marks a group heading, and any non-empty url makes the entry a link.
        return url == null || url.isEmpty();
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * The drawer list's click listener; it adds nothing to OnItemClickListener.
     */
    public interface NavItemListener extends AdapterView.OnItemClickListener {
    }
}
