// Stand-in for Autobahn|Android's websocket client (de.tavendo.autobahn.WebSocketConnection), because
// that library is not served here; it hands on to org.java-websocket:Java-WebSocket.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Websocket client. The handler's methods run on the main thread.
 */
public class WebSocketConnection {

    private final Handler main = new Handler(Looper.getMainLooper());
    private WebSocketClient client;

    /**
     * Connects to wsUrl in the background; throws WebSocketException when the address is not valid
     * or a connection is already open or opening.
     */
    public void connect(String wsUrl, final WebSocketConnectionHandler handler) throws WebSocketException {
        if (client != null && !client.isClosed()) {
            throw new WebSocketException("already connected");
        }
        try {
            client = new WebSocketClient(new URI(wsUrl)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    main.post(new Runnable() {
                        public void run() {
                            handler.onOpen();
                        }
                    });
                }

                @Override
                public void onMessage(final String message) {
                    main.post(new Runnable() {
                        public void run() {
                            handler.onTextMessage(message);
                        }
                    });
                }

                @Override
                public void onClose(final int code, final String reason, boolean remote) {
                    main.post(new Runnable() {
                        public void run() {
                            // This passes Java-WebSocket close codes such as 1000 or 1006, unlike
                            // Autobahn, whose handler gets its own small codes such as
                            // CLOSE_CANNOT_CONNECT.
                            handler.onClose(code, reason);
                        }
                    });
                }

                @Override
                public void onError(Exception ex) {
                    // A failed connection also ends in onClose, which the handler hears.
                }
            };
        } catch (URISyntaxException ex) {
            throw new WebSocketException(ex.getMessage());
        }
        client.connect();
    }

    /** Closes the connection, if one was made. */
    public void disconnect() {
        if (client != null) {
            client.close();
        }
    }

    /**
     * Sends a text message while the connection is open. Before any connection the client is null
     * and this throws NullPointerException, which the caller catches.
     */
    public void sendTextMessage(String text) {
        if (client.isOpen()) {
            client.send(text);
        }
    }
}
