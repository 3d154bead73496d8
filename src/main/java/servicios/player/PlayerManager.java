package servicios.player;

import android.text.TextUtils;
import android.util.Log;

/**
 * Process-wide holder for a single streaming thread at a time.
 */
public class PlayerManager {

    public static final String TAG = "PlayerManager";
    private static PlayerManager instance;

    private String url;
    private String playerType;
    private MetadataListener listener;
    private Thread thread;
    private boolean running = false;

    private PlayerManager() {
        this.playerType = PlayerType.VLC.toString();
    }

    /**
     * Gets the unique instance of the PlayerManager class.
     *
     * @return a unique existing instance of the PlayerManager class.
     */
    public static PlayerManager getInstance() {
        // Lazy creation without locking; all callers share this one instance.
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * @param url is the web address of the media's source.
     * @return this PlayerManager instance.
     */
    public PlayerManager setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * @param listener is the interface that will be observing the streaming process.
     * @return this PlayerManager instance.
     */
    public PlayerManager setListener(MetadataListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * @param playerType sets the backend player to be used to reproduce the media.
     * @return this PlayerManager instance.
     */
    public PlayerManager setPlayerType(PlayerType playerType) {
        this.playerType = playerType.toString();
        return this;
    }

    /**
     * Initiates media's streaming.
     * Prerequisites which must be set before calling this method:
     * - URL
     * - LISTENER
     * - PLAYER TYPE
     */
    public void start() {
        // URL, player type and listener must all be set; otherwise nothing starts and only an
        // error is logged.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(playerType) && listener != null) {
            // Interrupts any previous stream first so at most one StreamTask is started by this
            // manager.
            stop();
            thread = new Thread(new StreamTask(url, listener, playerType));
            thread.start();
            running = true;
        } else {
            Log.e(TAG, "Error.");
        }
    }

    /**
     * Terminates media's streaming.
     */
    public void stop() {
        // Interrupting only requests the task to end; it stops once StreamTask notices. Calling
        // stop when not running does nothing.
        if (running && this.thread != null && !this.thread.isInterrupted()) {
            this.thread.interrupt();
            running = false;
        }
    }
}
