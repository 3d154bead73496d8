package api;

import android.content.Context;
import android.util.Log;

import com.a.a.a.l;
import com.a.a.a.m;
import com.a.a.n;
import com.a.a.o;
import com.a.a.s;
import com.a.a.t;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a GET and hands the body to a TextCallback, mapping errors to fixed user-facing messages.
 */
public class TextRequester {

    Context context;

    public TextRequester() {

    }

    /**
     * The no-argument constructor leaves context null, so sendRequest needs this one.
     */
    public TextRequester(Context c) {
        context = c;
    }

    public interface TextCallback {
        void onSuccess(String response);

        void onError(String error);
    }

    public void sendRequest(final String url, final TextCallback callback) {

        final n queue = m.a(context);
        l sr = new l(0, url, new o.b_2<String>() {
            @Override
            public void a(String response) {
                try {
                    callback.onSuccess(response);
                } catch (NullPointerException n) {
                    queue.a(this);
                    Log.d("onActivityResult()", "ERROR VOLLEY");
                }
            }
        }, new o.a_2() {
            @Override
            public void a(t error) {
                // These two error types are reported as a missing connection; all others as a
                // generic failure.
                if (error instanceof s || error instanceof com.a.a.l) {
                    callback.onError("Sin Conexión a Internet");
                } else {
                    callback.onError("ERROR!Algo Salio Mal");
                }
            }
        }) {
            @Override
            public Map<String, String> a() {
                Map<String, String> headers = new HashMap<>();
                // Sends no Content-Type header, unlike CargarPie and IniciarApi.
                headers.put("User-agent", "RadioInfo_ANDROID");
                return headers;
            }
        };

        // Timeout of 20000 ms and zero retries, so a failure is reported after one attempt.
        sr.a(new com.a.a.e(20000, 0, 1f));
        queue.a(sr);
    }
}
