/*
 * Loads a URL through Volley with a custom request that stores the response in Volley's cache with
 * fixed lifetimes rather than the server's cache headers. It then decodes the body with the
 * charset from the response headers and hands the text to a ListCallback. loadMore needs the
 * Context from the one-argument constructor to create its queue. CachingRequest delivers raw
 * NetworkResponse objects to its own stored listeners, and loadMore turns those bytes into a
 * string.
 */
package api;

import android.content.Context;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class Mas extends PreferenceActivity {
    JSONObject json = new JSONObject();
    Context context;

    public Mas() {
    }

    public Mas(Context c) {
        context = c;
    }

    public interface ListCallback {
        void onSuccess(String response);

        void onError(String error);
    }

    public void loadMore(String url, final ListCallback callback) {

        // A new queue is created on every call to loadMore.
        final RequestQueue queue = Volley.newRequestQueue(context);
        Request request = new CachingRequest(Request.Method.GET, url, new Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    // The charset comes from the Content-Type header; Volley's parser falls back
                    // to ISO-8859-1 when none is given.
                    String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    try {
                        // Only a NullPointerException thrown from onSuccess is caught and logged.
                        callback.onSuccess(parsed);
                    } catch (NullPointerException n) {
                        queue.cancelAll(this);
                        Log.d("NULL", "CARGAR MAS");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure, timeouts included, reaches the callback as the VolleyError's
                // toString text.
                callback.onError(error.toString());
            }
        });
        queue.add(request);
    }

    /**
     * A raw Request whose parsed result is the NetworkResponse itself, which leaves decoding the
     * bytes to the listener.
     */
    private class CachingRequest extends Request {

        private final Response.Listener<NetworkResponse> listener;
        private final Response.ErrorListener errorListener;

        public CachingRequest(int method, String url,
                              Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = listener;
            this.errorListener = errorListener;

        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            long now = System.currentTimeMillis();

            // The server's cache headers are parsed only to obtain an entry object; its data and
            // lifetimes are overwritten below.
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            // parseCacheHeaders returns null when the server forbids caching, and a blank entry is
            // used so the response is cached anyway.
            if (entry == null) {
                entry = new Cache.Entry();
            }
            final long cacheHitButRefreshed = 3 * 60 * 1000;
            final long cacheExpired = 180 * 60 * 1000;
            // For 3 minutes (180,000 ms) a repeat request is answered from the cache alone. Up to
            // 180 minutes (10,800,000 ms) the cached copy is delivered and also refreshed from the
            // network. After that it is fetched anew.
            long softExpire = now + cacheHitButRefreshed;
            long ttl = now + cacheExpired;
            entry.data = response.data;
            entry.softTtl = softExpire;
            entry.ttl = ttl;
            String headerValue;
            // Date and Last-Modified are copied when present so Volley can make a conditional
            // request when refreshing the entry.
            headerValue = response.headers.get("Date");
            if (headerValue != null) {
                entry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            headerValue = response.headers.get("Last-Modified");
            if (headerValue != null) {
                entry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            entry.responseHeaders = response.headers;
            return Response.success(response, entry);
        }

        @Override
        protected VolleyError parseNetworkError(VolleyError volleyError) {
            return super.parseNetworkError(volleyError);
        }

        @Override
        protected void deliverResponse(Object response) {
            // Casts unchecked; this request only ever produces the NetworkResponse built above.
            deliverResponse((NetworkResponse) response);
        }

        /**
         * The overload that the Object override forwards to; it passes the response to the
         * listener given at construction.
         */
        protected void deliverResponse(NetworkResponse response) {
            listener.onResponse(response);
        }

        /**
         * Calls the error listener stored at construction directly.
         */
        @Override
        public void deliverError(VolleyError error) {
            errorListener.onErrorResponse(error);
        }
    }
}
