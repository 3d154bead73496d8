// Stand-in for the shipped, renamed websocket client's exception (a.a.a.e), because that library is
// not served here.
package a.a.a;

/**
 * Thrown by d.a(String, f) when it cannot start a connection.
 */
public class e extends Exception {

    public e(String message) {
        super(message);
    }
}
