/*
 * Sends a Volley GET with a fixed User-agent and hands the body, or a fixed error message, to a
 * TextCallback. sendRequest builds a fresh request queue on each call from the Context given to
 * the one-argument constructor. The request makes a single attempt with a long timeout, and the
 * error messages separate connectivity problems from all other failures.
 */
package api;

import android.content.Context;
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

public class TextRequester {

    Context context;

    public TextRequester() {

    }

    public TextRequester(Context c) {
        context = c;
    }

    public interface TextCallback {
        void onSuccess(String response);

        void onError(String error);
    }

    public void sendRequest(final String url, final TextCallback callback) {

        final RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only a NullPointerException thrown from onSuccess is caught and logged.
                    callback.onSuccess(response);
                } catch (NullPointerException n) {
                    queue.cancelAll(this);
                    Log.d("onActivityResult()", "ERROR VOLLEY");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout or lost connection yields the no-connection message. Every other error
                // yields a generic message, so the VolleyError detail is not passed on.
                if (error instanceof TimeoutError || error instanceof com.android.volley.NoConnectionError) {
                    callback.onError("Sin Conexión a Internet");
                } else {
                    callback.onError("ERROR!Algo Salio Mal");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Only User-agent is set; no Content-Type header is sent with this GET.
                Map<String, String> headers = new HashMap<>();
                headers.put("User-agent", "RadioInfo_ANDROID");
                return headers;
            }
        };

        // A 20000 ms timeout with zero retries means a single attempt that fails after 20 seconds
        // without a response.
        sr.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(20000, 0, 1f));
        queue.add(sr);
    }
}
