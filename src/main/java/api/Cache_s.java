package api;

import android.content.Context;

import com.android.volley.Request;

/**
 * GET como Cache; guarda la última petición en activeRequest para poder cancelarla.
 */
public class Cache_s {

    /**
     * Static, so it is shared by all instances, and every fetch overwrites it. Only the most
     * recent request can be cancelled through it.
     */
    public static Request<String> activeRequest;
    private final Context context;

    public Cache_s(Context context) {
        this.context = context;
    }

    /**
     * Unos llamadores escuchan onSuccess/onError y otros onResult/onFailure: Cache_s llama a
     * onSuccess y onError, que por defecto pasan a los otros dos.
     */
    public interface CacheFetchCallback {
        default void onSuccess(String response) {
            onResult(response);
        }

        default void onError(String error) {
            onFailure(error);
        }

        default void onResult(String response) {
        }

        default void onFailure(String error) {
        }
    }

    public void fetch(String url, final CacheFetchCallback callback) {
        // Bridges the two callback styles: Cache's onSuccess and onError go to this callback's
        // onSuccess and onError, whose defaults reach onResult and onFailure.
        activeRequest = new Cache(context).load(url, new Cache.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }
}
