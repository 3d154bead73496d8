/*
 * A lazily created singleton that reads, writes and removes string values in the private
 * "RI_PREFS" preferences file. It takes a Context on each call rather than holding one.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private static PreferenceStore instance;

    public static PreferenceStore getInstance() {
        if (instance == null)
            instance = new PreferenceStore();
        return instance;
    }

    public String getPref(Context context, String key) {
        // A missing key reads as an empty string, which callers such as IniciarApi treat as "no
        // stored value".
        return context.getSharedPreferences("RI_PREFS", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Note the argument order: value first, then key. commit writes synchronously before
     * returning.
     */
    public void putPref(Context context, String value, String key) {
        SharedPreferences prefs = context.getSharedPreferences("RI_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void removePref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("RI_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }
}
