package api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lazily created singleton over the "RI_PREFS" file; creation is not synchronized.
 */
public class PreferenceStore {

    private static PreferenceStore instance;

    public static PreferenceStore getInstance() {
        if (instance == null)
            instance = new PreferenceStore();
        return instance;
    }

    /**
     * A missing key returns "", which callers treat as unset.
     */
    public String getPref(Context context, String k) {
        return context.getSharedPreferences("RI_PREFS", Context.MODE_PRIVATE).getString(k, "");
    }

    /**
     * The value comes before the key in the argument order.
     */
    public void putPref(Context context, String v, String k) {
        SharedPreferences prefs = context.getSharedPreferences("RI_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(k, v);
        // commit blocks until written, so a following getPref sees the value.
        editor.commit();
    }

    public void removePref(Context context, String k) {
        SharedPreferences prefs = context.getSharedPreferences("RI_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(k);
        editor.commit();
    }
}
