/*
 * Fetches a URL with Volley and, on success, stores the raw body under "json" in the private
 * "COMP_RI" preferences before passing it to an ApiCallback. On a timeout or no connection it
 * falls back to the "INDEX" value from PreferenceStore, and reports an error only when that value
 * is empty. Any other failure goes to onFailure. requestData needs the Context and preferences set
 * by the one-argument constructor.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class IniciarApi extends PreferenceActivity {

    Context context;

    SharedPreferences prefs;

    public IniciarApi() {
    }

    public IniciarApi(Context c) {
        prefs = c.getSharedPreferences("COMP_RI", MODE_PRIVATE);
        context = c;
    }

    public interface ApiCallback {
        void onSuccess(String json);

        void onError(String error);

        void onFailure(String error);
    }

    public void requestData(String link, ApiCallback callback) {

        // INDEX is read once before sending; an empty string means there is no stored fallback to
        // deliver.
        String index = PreferenceStore.getInstance().getPref(context, "INDEX");

        StringRequest sr = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("json", response);
                // commit writes synchronously, so the stored copy is saved before onSuccess runs.
                editor.commit();
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof com.android.volley.NoConnectionError) {
                    // With no stored INDEX, the user sees a toast and onError receives "ERROR".
                    // Otherwise the stored value is read again and delivered through onSuccess as
                    // if it were a fresh response.
                    if ("".equals(index)) {
                        Toast.makeText(context, "ERROR! Algo Salio Mal", Toast.LENGTH_LONG).show();
                        callback.onError("ERROR");
                    } else
                        callback.onSuccess(PreferenceStore.getInstance().getPref(context, "INDEX"));
                } else {
                    // Any error other than a timeout or lost connection skips the fallback and
                    // goes to onFailure.
                    callback.onFailure("ERROR");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("User-agent", "RadioInfoJSON");
                return headers;
            }
        };
        // The first attempt times out after 5000 ms, and there is one retry whose timeout grows to
        // 10000 ms.
        sr.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 1, 1f));
        // Each call builds a new request queue from the stored Context.
        Volley.newRequestQueue(context).add(sr);
    }
}
