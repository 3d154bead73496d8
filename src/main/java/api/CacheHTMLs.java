/*
 * An empty PreferenceActivity subclass that declares no fields or methods of its own.
 */
package api;

import android.preference.PreferenceActivity;

public class CacheHTMLs extends PreferenceActivity {


}
