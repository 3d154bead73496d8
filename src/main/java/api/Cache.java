package api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;

/**
 * GET de texto con la caché de Volley (según las cabeceras del servidor); la respuesta llega una
 * vez, en el hilo principal.
 */
public class Cache {

    /**
     * The queue and the application context it was built from are shared by every Cache instance.
     * load rebuilds the queue only when the caller's application context differs.
     */
    private static RequestQueue cola;
    private static Context aplicacion;
    private final Context context;

    public Cache(Context context) {
        this.context = context;
    }

    /**
     * Unos llamadores escuchan onSuccess y otros onResponse: Cache llama a onSuccess, que por
     * defecto pasa a onResponse.
     */
    public interface ResponseCallback {
        default void onSuccess(String response) {
            onResponse(response);
        }

        default void onResponse(String response) {
        }

        void onError(String error);
    }

    public Request<String> load(String url, final ResponseCallback callback) {
        // Una cola por aplicación (se rehace si la aplicación cambia).
        if (cola == null || aplicacion != context.getApplicationContext()) {
            if (cola != null) {
                // The old queue is stopped before the reference is replaced, so its dispatchers do
                // not keep running next to the new queue.
                cola.stop();
            }
            aplicacion = context.getApplicationContext();
            cola = Volley.newRequestQueue(aplicacion);
        }
        StringRequest peticion = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the error's toString reaches the caller; status code and body are not
                // passed on.
                callback.onError(error.toString());
            }
        }) {
            // Sin charset en Content-Type el cuerpo se lee como UTF-8 (el JSON de la API).
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // UTF-8 is only the fallback. A Content-Type such as "text/html;
                    // charset=ISO-8859-1" still decodes as Latin-1. The parsed cache headers let
                    // Volley cache the response as the server allows.
                    return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // An unknown charset name falls back to StringRequest's own parsing.
                    return super.parseNetworkResponse(response);
                }
            }
        };
        cola.add(peticion);
        // Returned so callers can cancel it; Cache_s keeps it for that.
        return peticion;
    }
}
