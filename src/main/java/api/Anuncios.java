/*
 * A PreferenceActivity subclass holding just a StringBuilder field and no methods.
 */
package api;

import android.preference.PreferenceActivity;

public class Anuncios extends PreferenceActivity {
    StringBuilder builder = new StringBuilder();
}
