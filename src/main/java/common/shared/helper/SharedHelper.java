package common.shared.helper;

/**
 * Ayudante compartido del chat; no tiene miembros en uso (las preferencias van por api.PreferenceStore).
 */
public class SharedHelper {

    /**
     * The constructor is empty and the class holds no state.
     */
    public SharedHelper() {
    }
}
