package servicios.player;

import java.util.List;

/**
 * Recibe lo que StreamTask lee del stream (vía MetadataHandler, en el hilo principal).
 */
public interface MetadataListener {

    void onMetadata(String url, String metadata);

    /**
     * Each list holds every value of its header and is empty when the header is absent;
     * icyAudioInfo comes from "ice-audio-info".
     */
    void onNewHeaders(String url, List<String> icyName, List<String> icyDescription, List<String> icyBr,
                      List<String> icyGenre, List<String> icyAudioInfo);
}
