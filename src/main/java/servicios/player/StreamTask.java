package servicios.player;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lee las cabeceras ICY de un stream y luego sus títulos (bloques de metadatos cada icy-metaint
 * bytes) y los pasa a MetadataHandler; corre en el hilo que arranca PlayerManager hasta que se
 * interrumpe o se acaba el stream.
 */
public class StreamTask implements Runnable {

    /**
     * These names are the Bundle keys of message 1. The last one starts with "ice-", not "icy-",
     * and is looked up exactly as written.
     */
    private static final String[] CABECERAS = {"icy-name", "icy-description", "icy-br", "icy-genre", "ice-audio-info"};

    private final String url;
    private final String userAgent;
    // Creado aquí, en el hilo que llama (el principal), para que los mensajes lleguen a ese hilo.
    private final MetadataHandler handler;

    public StreamTask(String url, MetadataListener listener, String userAgent) {
        this.url = url;
        this.userAgent = userAgent;
        this.handler = new MetadataHandler(url, listener);
    }

    @Override
    public void run() {
        HttpURLConnection conexion = null;
        try {
            conexion = (HttpURLConnection) new URL(url).openConnection();
            conexion.setRequestProperty("User-Agent", userAgent);
            // Asks the server to interleave metadata blocks. Without this there is no icy-metaint,
            // so no titles are read.
            conexion.setRequestProperty("Icy-MetaData", "1");
            conexion.connect();
            Map<String, List<String>> cabeceras = conexion.getHeaderFields();

            // Las cabeceras que faltan van como listas vacías.
            Bundle datos = new Bundle();
            for (String nombre : CABECERAS) {
                datos.putStringArrayList(nombre, valores(cabeceras, nombre));
            }
            // Message 1 carries the headers and message 0 a title.
            Message mensaje = handler.obtainMessage(1);
            mensaje.setData(datos);
            handler.sendMessage(mensaje);

            ArrayList<String> metaint = valores(cabeceras, "icy-metaint");
            // Without metadata there are no titles to read; the headers have already been sent,
            // and the connection is closed in finally.
            if (metaint.isEmpty()) {
                return;
            }
            // A value that is not a number goes to the catch and is only logged.
            int intervalo = Integer.parseInt(metaint.get(0).trim());
            InputStream entrada = conexion.getInputStream();
            // The audio bytes between metadata blocks are read only to skip them, and this buffer
            // is reused for every block.
            byte[] audio = new byte[intervalo];
            // The interrupt is checked once per cycle, so a stop waits for the read in progress to
            // return.
            while (!Thread.currentThread().isInterrupted()) {
                if (!leer(entrada, audio, intervalo)) {
                    break;
                }
                // One length byte counts 16-byte units, 0..255, so a block is at most 4080 bytes;
                // a value of 2 means 32 bytes.
                int largo = entrada.read();
                if (largo < 0) {
                    break;
                }
                if (largo == 0) {
                    // A length of 0 means no new metadata in this cycle.
                    continue;
                }
                byte[] bloque = new byte[largo * 16];
                if (!leer(entrada, bloque, bloque.length)) {
                    break;
                }
                // The block may be padded with NUL bytes; streamTitle's trim drops them when no
                // closing "';" is found.
                String titulo = streamTitle(new String(bloque, "UTF-8"));
                if (titulo != null) {
                    // Blocks without a StreamTitle send nothing.
                    handler.obtainMessage(0, titulo).sendToTarget();
                }
            }
        } catch (IOException | NumberFormatException e) {
            Log.e(PlayerManager.TAG, "Stream: " + e);
        } finally {
            if (conexion != null) {
                // Runs on every exit: end of stream, interrupt, missing metaint or error.
                conexion.disconnect();
            }
        }
    }

    private static ArrayList<String> valores(Map<String, List<String>> cabeceras, String nombre) {
        ArrayList<String> lista = new ArrayList<>();
        for (Map.Entry<String, List<String>> cabecera : cabeceras.entrySet()) {
            // Header names are compared without regard to case. The status line's null key never
            // matches.
            if (nombre.equalsIgnoreCase(cabecera.getKey())) {
                lista.addAll(cabecera.getValue());
            }
        }
        return lista;
    }

    /**
     * Lee exactamente n bytes; false si el stream se acaba antes.
     */
    private static boolean leer(InputStream entrada, byte[] destino, int n) throws IOException {
        int leidos = 0;
        while (leidos < n) {
            // read may return fewer bytes than asked for, so the loop repeats until n bytes are
            // in.
            int r = entrada.read(destino, leidos, n - leidos);
            if (r < 0) {
                return false;
            }
            leidos += r;
        }
        return true;
    }

    /**
     * Texto de StreamTitle='...'; en un bloque como "StreamTitle='Artista - Tema';StreamUrl='';".
     */
    private static String streamTitle(String bloque) {
        int inicio = bloque.indexOf("StreamTitle='");
        if (inicio < 0) {
            return null;
        }
        inicio += "StreamTitle='".length();
        // The end is the first "';" after the start, or failing that the last quote. With only the
        // opening quote, as in "StreamTitle='A - B", the rest is taken trimmed: "A - B".
        int fin = bloque.indexOf("';", inicio);
        if (fin < 0) {
            fin = bloque.lastIndexOf('\'');
        }
        return fin < inicio ? bloque.substring(inicio).trim() : bloque.substring(inicio, fin);
    }
}
