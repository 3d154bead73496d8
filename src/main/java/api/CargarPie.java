/*
 * Fetches a URL with a Volley GET and hands the body text, or an error string, to a JsonCallback.
 * loadData builds its request queue from the Context given to the one-argument constructor, so
 * that constructor must be the one used before loading. Timeouts and lost connections collapse
 * into one fixed error message, while other failures pass on Volley's own error text.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CargarPie extends PreferenceActivity {

    SharedPreferences prefs;

    JSONObject json = new JSONObject();
    Context context;

    public CargarPie() {
    }

    public CargarPie(Context c) {
        // Opens the private "mypref" preferences file and keeps the Context that loadData later
        // needs for its queue.
        prefs = c.getSharedPreferences("mypref", MODE_PRIVATE);
        context = c;
    }

    public interface JsonCallback {
        void onSuccess(String json);

        void onError(String error);
    }

    public void loadData(String link, JsonCallback callback) {

        // A fresh queue is created on every call, so each load runs on its own queue.
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest sr = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("RESPUESTA_JSON", "" + response);
                try {
                    // Only a NullPointerException thrown from onSuccess is caught here and logged;
                    // any other exception from the callback is not handled.
                    callback.onSuccess(response);
                } catch (NullPointerException n) {
                    queue.cancelAll(this);
                    Log.d("onActivityResult()", "error json cargar");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout or a missing connection reports "SIN DATOS"; any other failure reports
                // the VolleyError's toString text.
                if (error instanceof TimeoutError || error instanceof com.android.volley.NoConnectionError) {
                    callback.onError("SIN DATOS");
                } else {
                    callback.onError(error.toString());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Sends a form-urlencoded Content-Type and a fixed User-agent with the GET.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("User-agent", "RadioInfoAPP");
                return headers;
            }
        };
        // The first attempt times out after 5000 ms, and one retry follows. With a backoff
        // multiplier of 1 the retry's timeout grows by 5000 × 1 to 10000 ms.
        sr.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 1, 1f));
        queue.add(sr);
    }
}
