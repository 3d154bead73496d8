// Stand-in for the shipped, renamed websocket client's handler (a.a.a.f), because that library is
// not served here.
package a.a.a;

/**
 * Connection events of d, called on the main thread.
 */
public class f {

    /** The connection is open. */
    public void a() {
    }

    /** A text message arrived. */
    public void a(String message) {
    }

    /** The connection closed or could not be made. */
    public void a(int code, String reason) {
    }
}
