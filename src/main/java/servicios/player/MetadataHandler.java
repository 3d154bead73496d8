/*
 * Delivers stream metadata to a listener on the handler's thread, tagging each callback with the
 * stream URL given at construction. A message with what 0 carries one metadata line in obj; what 1
 * carries a Bundle of ICY header lists. The listener is held weakly, so messages arriving after it
 * has been collected are dropped.
 */
package servicios.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Handler for metadata updates.
 **/
class MetadataHandler extends Handler {

    private WeakReference<MetadataListener> listenerRef;
    private String url;

    public MetadataHandler(String url, MetadataListener listener) {
        this.url = url;
        this.listenerRef = new WeakReference<MetadataListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        MetadataListener listener = this.listenerRef.get();
        if (listener == null) {
            return;
        }

        switch (msg.what) {
            case 0: {
                String metadataLine = (String) msg.obj;
                listener.onMetadata(url, metadataLine);
                break;
            }
            case 1: {
                Bundle bundle = msg.getData();

                // A key missing from the bundle yields null for that list, which is passed on to
                // the listener unchanged.
                ArrayList<String> names = bundle.getStringArrayList("icy-name");
                ArrayList<String> descriptions = bundle.getStringArrayList("icy-description");
                ArrayList<String> brs = bundle.getStringArrayList("icy-br");
                ArrayList<String> genres = bundle.getStringArrayList("icy-genre");
                ArrayList<String> audioInfos = bundle.getStringArrayList("ice-audio-info");

                listener.onNewHeaders(url, names, descriptions, brs, genres, audioInfos);
                break;
            }
        }
    }
}
