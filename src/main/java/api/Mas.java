package api;

import android.content.Context;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.a.a.a.g;
import com.a.a.a.m;
import com.a.a.b_2;
import com.a.a.k;
import com.a.a.n;
import com.a.a.o;
import com.a.a.t;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Loads a further page of text through a request that sets its own cache times.
 */
public class Mas extends PreferenceActivity {
    JSONObject json = new JSONObject();
    Context context;

    public Mas() {
    }

    /**
     * The no-argument constructor leaves context null, so loadMore needs this one.
     */
    public Mas(Context c) {
        context = c;
    }

    public interface ListCallback {
        void onSuccess(String response);

        void onError(String error);
    }

    public void loadMore(String url, final ListCallback callback) {

        final n queue = m.a(context);
        com.a.a.m r_me = new CachingRequest(0, url, new o.b_2<k>() {

            @Override
            public void a(k response) {
                try {
                    // Decodes the body with the charset taken from the response headers.
                    String parsed = new String(response.b, g.a(response.c));
                    try {
                        callback.onSuccess(parsed.toString());
                    } catch (NullPointerException n) {
                        // Passed the listener rather than the request, and only after the callback
                        // threw.
                        queue.a(this);
                        Log.d("NULL", "CARGAR MAS");
                    }
                } catch (UnsupportedEncodingException e) {
                    // If the charset is unsupported the callback is never called.
                    e.printStackTrace();
                }
            }
        }, new o.a_2() {

            @Override
            public void a(t error) {
                callback.onError(error.toString());
            }
        });
        queue.a(r_me);
    }

    /**
     * Overrides cache timing so entries are refreshed after 3 minutes and expire after 3 hours,
     * whatever the server headers say.
     */
    private class CachingRequest extends com.a.a.m {

        private final o.b_2<k> listener;
        private final o.a_2 errorListener;

        public CachingRequest(int method, String url,
                              o.b_2<k> listener, o.a_2 errorListener) {
            super(method, url, errorListener);
            this.listener = listener;
            this.errorListener = errorListener;

        }

        @Override
        protected o<k> a(k r) {
            long now = System.currentTimeMillis();

            // Starts from the header-derived entry when there is one, otherwise from an empty one.
            b_2.a_2 entry = g.a(r);
            if (entry == null) {
                entry = new b_2.a_2();
            }
            // 3 * 60 * 1000 = 180000 ms, three minutes.
            final long cacheHitButRefreshed = 3 * 60 * 1000;
            // 180 * 60 * 1000 = 10800000 ms, three hours; int arithmetic fits before widening to
            // long.
            final long cacheExpired = 180 * 60 * 1000;
            long softExpire = now + cacheHitButRefreshed;
            long ttl = now + cacheExpired;
            entry.a = r.b;
            // Both times are absolute, measured from when this response was parsed.
            entry.f = softExpire;
            entry.e = ttl;
            String headerValue;
            headerValue = r.c.get("Date");
            if (headerValue != null) {
                entry.c = g.a(headerValue);
            }
            headerValue = r.c.get("Last-Modified");
            if (headerValue != null) {
                entry.d = g.a(headerValue);
            }
            entry.g = r.c;
            return o.a(r, entry);
        }

        @Override
        protected t a(t volleyError) {
            return super.a(volleyError);
        }

        @Override
        protected void a(Object response) {
            // Casts unchecked; this request only ever produces the k type built above.
            deliverResponse((k) response);
        }

        protected void deliverResponse(k response) {
            listener.a(response);
        }

        @Override
        public void b(t error) {
            errorListener.a(error);
        }
    }
}
