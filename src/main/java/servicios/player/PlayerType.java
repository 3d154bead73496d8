package servicios.player;

/**
 * Reproductor con el que se presenta StreamTask; toString() es su User-Agent.
 */
public enum PlayerType {
    VLC("VLC/2.2.4 LibVLC/2.2.4"),
    WINDOWS_MEDIA_PLAYER("Windows-Media-Player/12.0.7601.17514");

    private final String userAgent;

    PlayerType(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public String toString() {
        // StreamTask sends this string as User-Agent, so any change here changes what the server
        // sees.
        return userAgent;
    }
}
