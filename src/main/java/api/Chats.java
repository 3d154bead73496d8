/*
 * A PreferenceActivity subclass holding just an empty JSONObject field and no methods.
 */
package api;

import android.preference.PreferenceActivity;

import org.json.JSONObject;

public class Chats extends PreferenceActivity {

    JSONObject json = new JSONObject();

}
