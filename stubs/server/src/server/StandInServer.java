/*
 * Runs loopback copies of the station's http, https and chat websocket endpoints, answering each
 * request from local data through responder and the shared Emisora state; start binds everything
 * once on a daemon thread, while stop followed by start drops and re-binds only the http and https
 * listeners.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Stands in for the station's servers on 127.0.0.1: http 80, https 443 (self-signed key made with
 * keytool, trusted by this JVM) and the chat websocket 1337. The app's host names reach it through
 * the hosts file stubs/hosts (-Djdk.net.hosts.file). Data: stubs/server/data (or -Dstandin.datos).
 * A system property "standin.api.KEY" replaces KEY of the configuration's "api" object, e.g.
 * configurar("suspendido", "si") marks the station suspended; a value starting with "[" or "{" is
 * JSON (e.g. other "modulos").
 */
public final class StandInServer {
    static final int BYTES_POR_SEGUNDO = 4000;   // silencio.mp3: MPEG-1 layer III, 32 kbit/s
    static final int METAINT = 4096;
    static final int SEGUNDOS_AUDIO = 60;        // podcasts and article audios
    private static final String CLAVE = "standin";
    private static boolean iniciado;
    static Emisora emisora;
    private static SSLContext tls;
    private static ExecutorService hilos;
    private static HttpServer[] servidores = new HttpServer[0];
    static Chat chat;

    private StandInServer() { }

    /** Sets (or, with null, clears) an override of a configuration key, read on each request. */
    public static void configurar(String clave, String valor) {
        if (valor == null) System.clearProperty("standin.api." + clave);
        else System.setProperty("standin.api." + clave, valor);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in server on 127.0.0.1:80, 443, 1337");
        new CountDownLatch(1).await();
    }

    /** Stops answering http and https (the app then meets a server that doesn't answer); start() resumes. */
    public static synchronized void stop() {
        for (HttpServer s : servidores) s.stop(0);
        servidores = null;
    }

    public static synchronized void start() {
        if (iniciado && servidores == null) {
            try {
                servir();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (iniciado) return;
        final Exception[] fallo = new Exception[1];
        // Threads inherit the daemon flag of the one that creates them.
        Thread t = new Thread(() -> {
            try {
                arrancar();
            } catch (Exception e) {
                fallo[0] = e;
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (fallo[0] != null) throw new IllegalStateException(fallo[0]);
        iniciado = true;
    }

    private static void arrancar() throws Exception {
        emisora = new Emisora(new File(System.getProperty("standin.datos", "stubs/server/data")));
        tls = tls();
        hilos = Executors.newCachedThreadPool(r -> {
            Thread h = new Thread(r, "standin");
            h.setDaemon(true);
            return h;
        });
        InetAddress local = InetAddress.getLoopbackAddress();
        try {
            servir();
        } catch (BindException e) {
            // Another copy (another class loader or process) already serves these ports.
            System.err.println("standin: ports 80/443 in use, assuming the stand-in already runs: " + e);
            return;
        }
        chat = new Chat(new InetSocketAddress(local, 1337));
        chat.setReuseAddr(true);
        chat.setDaemon(true);
        chat.start();
        if (!chat.listo.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("websocket 1337 did not start");
    }

    private static void servir() throws IOException {
        InetAddress local = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        servidores = new HttpServer[]{http, https};
        for (HttpServer s : servidores) {
            s.createContext("/", StandInServer::atender);
            s.setExecutor(hilos);
            s.start();
        }
    }

    // ---------------------------------------------------------------- TLS

    /** Host names of the hosts file, for the certificate's subject alternative names. */
    static Set<String> hosts() throws IOException {
        Set<String> h = new LinkedHashSet<>();
        for (String l : Files.readAllLines(new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts")).toPath())) {
            String[] p = l.replaceAll("#.*", "").trim().split("\\s+");
            for (int k = 1; k < p.length; k++) h.add(p[k]);
        }
        return h;
    }

    /**
     * The https key is a self-signed certificate generated with the JDK's keytool and cached in
     * the temp directory under a name hashed from the host list. The JVM-wide trust store and
     * default SSL context are then replaced with it, so clients in this process accept it only
     * because they are told to trust it.
     */
    private static SSLContext tls() throws Exception {
        String san = "dns:" + String.join(",dns:", hosts());
        File dir = new File(System.getProperty("java.io.tmpdir"));
        File llaves = new File(dir, "standin-" + Integer.toHexString(san.hashCode()) + ".p12");
        File confianza = new File(dir, "standin-" + Integer.toHexString(san.hashCode()) + "-trust.p12");
        char[] pw = CLAVE.toCharArray();
        if (!llaves.exists() || !confianza.exists()) {
            File tmp = File.createTempFile("standin", ".p12", dir);
            tmp.delete();
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=standin", "-ext", "SAN=" + san, "-storetype", "PKCS12",
                    "-keystore", tmp.getPath(), "-storepass", CLAVE, "-keypass", CLAVE).inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(tmp)) { ks.load(in, pw); }
            KeyStore ts = KeyStore.getInstance("PKCS12");
            ts.load(null, null);
            ts.setCertificateEntry("standin", ks.getCertificate("standin"));
            File tmpTs = new File(tmp.getPath() + ".trust");
            try (OutputStream out = new FileOutputStream(tmpTs)) { ts.store(out, pw); }
            tmpTs.renameTo(confianza);
            tmp.renameTo(llaves);
        }
        System.setProperty("javax.net.ssl.trustStore", confianza.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", CLAVE);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(llaves)) { ks.load(in, pw); }
        KeyStore ts = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(confianza)) { ts.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // In case the JVM's default context was made before the properties were set.
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        return ctx;
    }

    // ---------------------------------------------------------------- http

    private static final Pattern PORTADA = Pattern.compile("/recursos/api/(\\d+)/portada");
    private static final Pattern BUSCADOR = Pattern.compile("/recursos/api/(\\d+)/buscador");
    private static final Pattern MUNDO = Pattern.compile("/recursos/api/(\\d+)/mundo");
    private static final Pattern NOTICIA = Pattern.compile("/recursos/api/(?:\\d+/)?noticias/id-(\\d+)");
    private static final Pattern PAGINA = Pattern.compile("/recursos/api/(?:\\d+/)?paginas/id-(\\d+)");
    private static final Pattern GALERIAS = Pattern.compile("/recursos/api/galerias(?:/id-(\\d+))?");
    private static final Pattern CATEGORIA = Pattern.compile("/recursos/api/(\\d+)/noticias/\\d+-(\\d+)");
    private static final Pattern PROGRAMACION = Pattern.compile("/recursos/api/(\\d+)/programacion(?:/\\d+)?");
    private static final Pattern VIDEOS = Pattern.compile("/recursos/api/(\\d+)/videos(?:/\\d+)?");
    private static final Pattern PODCAST = Pattern.compile("/recursos/(\\d+)/podcast");

    /** Parameters of the query, of a form body, and of "&k=v" after the path's last segment. */
    static Map<String, String> parametros(HttpExchange ex, String ruta) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        List<String> partes = new ArrayList<>();
        int amp = ruta.indexOf('&');
        if (amp >= 0) partes.add(ruta.substring(amp + 1));
        if (ex.getRequestURI().getRawQuery() != null) partes.add(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod()))
            partes.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        for (String parte : partes)
            for (String kv : parte.split("&")) {
                if (kv.isEmpty()) continue;
                int igual = kv.indexOf('=');
                String k = URLDecoder.decode(igual < 0 ? kv : kv.substring(0, igual), "UTF-8");
                p.put(k, igual < 0 ? "" : URLDecoder.decode(kv.substring(igual + 1), "UTF-8"));
            }
        return p;
    }

    static void atender(HttpExchange ex) throws IOException {
        try {
            String ruta = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            Map<String, String> p = parametros(ex, ruta);
            if (ruta.indexOf('&') >= 0) ruta = ruta.substring(0, ruta.indexOf('&'));
            Object r = responder(ex, ruta, p);
            if (r != null) enviar(ex, r instanceof Integer ? (Integer) r : 200, Json.write(r instanceof Integer ? Emisora.obj("error", r) : r));
        } catch (IOException e) {
            // the client went away
        } catch (RuntimeException e) {
            e.printStackTrace();
            enviar(ex, 500, Json.write(Emisora.obj("error", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    static void enviar(HttpExchange ex, int estado, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(estado, b.length);
        ex.getResponseBody().write(b);
    }

    /** The answer as a JSON value, an Integer status for a refusal, or null when already sent. */
    static Object responder(HttpExchange ex, String ruta, Map<String, String> p) throws IOException {
        Emisora e = emisora;
        String id = e.id();
        Matcher m;
        if (ruta.matches(".*\\.(png|jpg|jpeg)")) return imagen(ex, ruta);
        Map<String, Object> audio = e.audio(ruta);
        if (audio != null) return audio(ex, audio);
        if (ruta.equals("/") && p.containsKey("modulo")) {
            String accion = p.get("accion");
            switch (p.get("modulo")) {
                case "programacion": return e.alAire();
                case "buscadorapp": return e.buscar(p.get("palabra"), 1);
                case "encuestas":
                    if (p.containsKey("votar")) return e.votar(p.get("pollid"), p.get("poll")) ? Emisora.obj("estado", "ok") : (Object) 400;
                    if ("resultados".equals(accion)) return e.resultados(p.get("id")) == null ? (Object) 404 : e.resultados(p.get("id"));
                    break;
                case "ranking":
                    if ("votar".equals(accion)) return e.votarRanking(p.get("id"));
                    break;
                case "chat":
                    if ("app".equals(accion)) return e.historial();
                    if ("enviar".equals(accion)) {
                        if (!e.enviar(p.get("name"), p.get("comment"))) return 400;
                        if (chat != null) chat.broadcast(Json.write(Emisora.obj("tipo", "historial", "data", id)));
                        return Emisora.obj("estado", "ok");
                    }
                    break;
                case "facebook":
                    byte[] html = e.paginaMensajes().getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    ex.sendResponseHeaders(200, html.length);
                    ex.getResponseBody().write(html);
                    return null;
                case "contactos":
                    if ("POST".equals(ex.getRequestMethod())) return e.contactar(p.get("nombre"), p.get("mail"), p.get("consulta"));
                    synchronized (e) { return Emisora.obj("api", new ArrayList<>(e.contactos)); }
            }
            return 404;
        }
        if ((m = PORTADA.matcher(ruta)).matches()) return m.group(1).equals(id) ? e.configuracion() : (Object) 404;
        if ((m = BUSCADOR.matcher(ruta)).matches() && m.group(1).equals(id))
            return e.buscar(p.get("palabra"), p.containsKey("pagina") ? Integer.parseInt(p.get("pagina")) : 1);
        if ((m = CATEGORIA.matcher(ruta)).matches() && m.group(1).equals(id)) return e.categoria(m.group(2));
        if ((m = PROGRAMACION.matcher(ruta)).matches() && m.group(1).equals(id)) return Emisora.obj("api", e.programas);
        if ((m = VIDEOS.matcher(ruta)).matches() && m.group(1).equals(id)) return e.videosLista();
        if ((m = MUNDO.matcher(ruta)).matches() && m.group(1).equals(id)) return e.noticia(p.get("id"), true);
        if ((m = NOTICIA.matcher(ruta)).matches()) return e.noticia(m.group(1), false);
        if ((m = PAGINA.matcher(ruta)).matches()) return e.pagina(m.group(1));
        if ((m = GALERIAS.matcher(ruta)).matches())
            return m.group(1) == null ? Emisora.obj("api", e.galeriasResumen()) : e.galeria(m.group(1));
        if ((m = PODCAST.matcher(ruta)).matches() && m.group(1).equals(id)) return Emisora.obj("api", e.podcasts);
        if (ruta.matches("/api/media/yvideo/?") && p.get("v") != null) {
            Map<String, Object> t = e.tituloVideo(p.get("v"));
            return t == null ? (Object) 404 : t;
        }
        return 404;
    }

    /** data/img/NAME.png for .../NAME.png|jpg, else for .../NAME/x.jpg (video thumbnails). */
    static Object imagen(HttpExchange ex, String ruta) throws IOException {
        String[] seg = ruta.split("/");
        File img = new File(emisora.dir, "img/" + seg[seg.length - 1].replaceAll("\\.[a-z]+$", "") + ".png");
        if (!img.exists() && seg.length > 2) img = new File(emisora.dir, "img/" + seg[seg.length - 2] + ".png");
        if (!img.exists()) return 404;
        byte[] b = Files.readAllBytes(img.toPath());
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        return null;
    }

    /**
     * data/silencio.mp3 with ICY headers; with "Icy-MetaData: 1" a StreamTitle block every METAINT
     * bytes. The live stream repeats it at its bit rate until the client leaves (title: the show on
     * air); podcasts and article audios last SEGUNDOS_AUDIO.
     */
    static Object audio(HttpExchange ex, Map<String, Object> a) throws IOException {
        // Every stream, live or not, serves the same data/silencio.mp3 file. Non-live audio is cut
        // to SEGUNDOS_AUDIO * BYTES_POR_SEGUNDO = 240000 bytes, rounded up to whole copies of the
        // file. The live stream loops the file forever and sleeps after the first two seconds'
        // worth, which keeps it near real time.
        byte[] mp3 = Files.readAllBytes(new File(emisora.dir, "silencio.mp3").toPath());
        boolean meta = "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData"));
        boolean vivo = Boolean.TRUE.equals(a.get("vivo"));
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        ex.getResponseHeaders().set("icy-name", String.valueOf(a.get("nombre")));
        ex.getResponseHeaders().set("icy-genre", String.valueOf(a.get("genero")));
        ex.getResponseHeaders().set("icy-br", "32");
        if (meta) ex.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        if (!vivo) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            Icy icy = new Icy(b, meta);
            for (int n = 0; n < SEGUNDOS_AUDIO * BYTES_POR_SEGUNDO; n += mp3.length) icy.write(mp3, String.valueOf(a.get("nombre")));
            ex.sendResponseHeaders(200, b.size());
            b.writeTo(ex.getResponseBody());
            return null;
        }
        ex.sendResponseHeaders(200, 0);
        Icy icy = new Icy(ex.getResponseBody(), meta);
        for (int enviados = 0; ; enviados += mp3.length) {
            icy.write(mp3, String.valueOf(emisora.alAire().get("programa")));
            ex.getResponseBody().flush();
            if (enviados > 2 * BYTES_POR_SEGUNDO) {
                try {
                    Thread.sleep(1000L * mp3.length / BYTES_POR_SEGUNDO);
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
    }

    /** Writes audio, inserting ICY metadata blocks every METAINT bytes when asked to. */
    static final class Icy {
        final OutputStream out;
        final boolean meta;
        int cuenta;

        Icy(OutputStream out, boolean meta) { this.out = out; this.meta = meta; }

        void write(byte[] b, String titulo) throws IOException {
            for (int k = 0; k < b.length; ) {
                int n = meta ? Math.min(b.length - k, METAINT - cuenta) : b.length - k;
                out.write(b, k, n);
                k += n;
                cuenta += n;
                if (meta && cuenta == METAINT) {
                    byte[] t = ("StreamTitle='" + titulo.replace("'", "") + "';").getBytes(StandardCharsets.UTF_8);
                    int bloques = (t.length + 15) / 16;
                    byte[] bloque = new byte[1 + bloques * 16];
                    bloque[0] = (byte) bloques;
                    System.arraycopy(t, 0, bloque, 1, t.length);
                    out.write(bloque);
                    cuenta = 0;
                }
            }
        }
    }

    // ---------------------------------------------------------------- chat websocket

    /** Announces {"tipo":"historial","data":"<client id>"} when a chat message is stored. */
    static final class Chat extends WebSocketServer {
        final CountDownLatch listo = new CountDownLatch(1);

        Chat(InetSocketAddress a) { super(a); }

        @Override public void onStart() { listo.countDown(); }
        @Override public void onOpen(WebSocket c, ClientHandshake h) { }
        @Override public void onClose(WebSocket c, int code, String reason, boolean remote) { }
        /**
         * Incoming websocket messages are ignored. The only traffic this server sends is the
         * broadcast that responder makes after a chat message is stored.
         */
        @Override public void onMessage(WebSocket c, String message) { }
        @Override public void onError(WebSocket c, Exception e) {
            if (c == null) System.err.println("standin websocket: " + e);
        }
    }
}
