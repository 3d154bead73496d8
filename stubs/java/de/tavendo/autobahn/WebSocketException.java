// Stand-in for Autobahn|Android's websocket exception (de.tavendo.autobahn.WebSocketException),
// because that library is not served here.
package de.tavendo.autobahn;

/**
 * Thrown by WebSocketConnection.connect when it cannot start a connection.
 */
public class WebSocketException extends Exception {

    public WebSocketException(String message) {
        super(message);
    }
}
