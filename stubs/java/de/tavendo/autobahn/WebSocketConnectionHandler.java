// Stand-in for Autobahn|Android's websocket handler (de.tavendo.autobahn.WebSocketConnectionHandler),
// because that library is not served here.
package de.tavendo.autobahn;

/**
 * Connection events of WebSocketConnection, called on the main thread.
 */
public class WebSocketConnectionHandler {

    /** The connection is open. */
    public void onOpen() {
    }

    /** A text message arrived. */
    public void onTextMessage(String message) {
    }

    /** The connection closed or could not be made. */
    public void onClose(int code, String reason) {
    }
}
