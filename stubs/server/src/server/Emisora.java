package server;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Los datos de la emisora (stubs/server/data) y el trabajo de sus servidores: configuracion,
 * noticias, busqueda, votos, chat y contactos. Los votos, el chat y los contactos viven en memoria,
 * sembrados desde los archivos; la configuracion se lee del archivo en cada pedido y una propiedad
 * del sistema "standin.api.CLAVE" reemplaza la clave CLAVE de su objeto "api".
 */
@SuppressWarnings("unchecked")
final class Emisora {
    static final String NOTICIAS_IMG = "//cdnproxy.media-host.example/";
    static final int POR_PAGINA = 8;

    final File dir;
    final List<Object> noticias, paginas, ranking, programas, galerias, podcasts, videos;
    final Map<String, Object> encuestas;
    final List<Map<String, Object>> chat = new ArrayList<>();
    final List<Map<String, Object>> contactos = new ArrayList<>();

    Emisora(File dir) {
        this.dir = dir;
        noticias = (List<Object>) leer("noticias.json");
        paginas = (List<Object>) leer("paginas.json");
        ranking = (List<Object>) leer("ranking.json");
        programas = (List<Object>) leer("programacion.json");
        galerias = (List<Object>) leer("galerias.json");
        podcasts = (List<Object>) leer("podcasts.json");
        videos = (List<Object>) leer("videos.json");
        encuestas = (Map<String, Object>) leer("encuestas.json");
        for (Object m : (List<Object>) leer("chat.json")) chat.add((Map<String, Object>) m);
    }

    Object leer(String nombre) {
        try {
            return Json.parse(new String(Files.readAllBytes(new File(dir, nombre).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static String s(Map<String, Object> m, String k) { return m.get(k) == null ? null : String.valueOf(m.get(k)); }

    static Map<String, Object> buscarId(List<Object> l, String id) {
        for (Object o : l) if (String.valueOf(((Map<String, Object>) o).get("id")).equals(id)) return (Map<String, Object>) o;
        return null;
    }

    // ---- configuracion ----

    /** portada.json con los reemplazos de las propiedades "standin.api.*", sin resolver las "@...". */
    Map<String, Object> crudo() {
        Map<String, Object> raiz = (Map<String, Object>) leer("portada.json");
        Map<String, Object> api = (Map<String, Object>) raiz.get("api");
        for (String p : System.getProperties().stringPropertyNames())
            if (p.startsWith("standin.api.")) api.put(p.substring(12), valor(System.getProperty(p)));
        return raiz;
    }

    /** Un valor que empieza con "[" o "{" se toma como JSON (p. ej. otros "modulos"). */
    Object valor(String v) { return v.startsWith("[") || v.startsWith("{") ? Json.parse(v) : v; }

    synchronized Map<String, Object> configuracion() { return (Map<String, Object>) resolver(crudo()); }

    Map<String, Object> api() { return (Map<String, Object>) crudo().get("api"); }

    String id() { return s(api(), "id"); }

    /** Las cadenas "@..." de portada.json se reemplazan por los datos guardados que nombran. */
    Object resolver(Object v) {
        if (v instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) e.setValue(resolver(e.getValue()));
        } else if (v instanceof List) {
            List<Object> l = (List<Object>) v;
            for (int k = 0; k < l.size(); k++) l.set(k, resolver(l.get(k)));
        } else if (v instanceof String && ((String) v).startsWith("@")) {
            String[] r = ((String) v).substring(1).split(":");
            switch (r[0]) {
                case "noticias": return resumenes(false, r.length > 1 ? r[1] : null);
                case "mundo": return resumenes(true, null);
                case "ranking": return rankingActual();
                case "encuesta": return resultados(r[1]);
                case "programacion": return programas();
                case "galerias": return galeriasResumen();
                case "videos": return videos;
            }
        }
        return v;
    }

    // ---- noticias ----

    static boolean mundo(Map<String, Object> n) { return Boolean.TRUE.equals(n.get("mundo")); }

    static String[] ips(Map<String, Object> n) { return s(n, "ips").split(","); }

    String directorio() { return NOTICIAS_IMG + id() + "/noticias/"; }

    Map<String, Object> resumen(Map<String, Object> n) {
        String id = s(n, "id");
        return obj("id", id, "titulo", n.get("titulo"), "fecha", n.get("fecha"),
                "imagen", "https:" + directorio() + ips(n)[0], "categoria", n.get("valor"), "valor", n.get("valor"),
                "color", n.get("color"), "video", n.get("video"), "url", mundo(n) ? "mundo&id=" + id : "/noticias/id-" + id);
    }

    List<Object> publicadas(boolean mundo) {
        List<Object> l = new ArrayList<>();
        for (Object o : noticias) {
            Map<String, Object> n = (Map<String, Object>) o;
            if (mundo(n) == mundo && !n.containsKey("alerta")) l.add(n);
        }
        return l;
    }

    List<Object> resumenes(boolean mundo, String categoria) {
        List<Object> l = new ArrayList<>();
        for (Object o : publicadas(mundo))
            if (categoria == null || categoria.equals(s((Map<String, Object>) o, "idCategoria"))) l.add(resumen((Map<String, Object>) o));
        return l;
    }

    /** Una noticia como la lee DetallesFragment: {"api":[noticia]} o {"api":[]} si no existe. */
    Map<String, Object> noticia(String id, boolean mundo) {
        Map<String, Object> n = buscarId(noticias, id);
        if (n == null || mundo(n) != mundo) return obj("api", new ArrayList<>());
        if (n.containsKey("alerta")) return obj("api", List.of(obj("id", id, "alerta", n.get("alerta"))));
        Map<String, Object> r = new LinkedHashMap<>(n);
        r.remove("mundo");
        r.put("directorio", directorio());
        r.put("imagen", directorio() + ips(n)[0]);
        List<Object> otros = new ArrayList<>(), relacionados = new ArrayList<>();
        for (Object o : publicadas(false)) {
            Map<String, Object> x = (Map<String, Object>) o;
            if (!s(x, "id").equals(id) && otros.size() < 4) otros.add(resumen(x));
        }
        for (Object o : publicadas(mundo)) {
            Map<String, Object> x = (Map<String, Object>) o;
            if (!s(x, "id").equals(id) && s(x, "idCategoria").equals(s(n, "idCategoria")))
                relacionados.add(obj("id", x.get("id"), "titulo", x.get("titulo"), "imagen", directorio() + ips(x)[0], "fecha", x.get("fecha")));
        }
        r.put("otros", otros);
        r.put("relacionados", relacionados);
        return obj("api", List.of(r));
    }

    Map<String, Object> pagina(String id) {
        Map<String, Object> p = buscarId(paginas, id);
        return obj("api", p == null ? new ArrayList<>() : List.of(p));
    }

    static String normalizar(String t) {
        t = t.replaceAll("<[^>]*>", " ");
        return Normalizer.normalize(t, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    /** Busca cada palabra en el titulo, copete y cuerpo de las noticias locales; pagina de a POR_PAGINA. */
    Map<String, Object> buscar(String palabra, int pagina) {
        List<Map<String, Object>> hallados = new ArrayList<>();
        String[] palabras = normalizar(palabra == null ? "" : palabra).trim().split("\\s+");
        for (Object o : publicadas(false)) {
            Map<String, Object> n = (Map<String, Object>) o;
            String texto = normalizar(s(n, "titulo") + " " + s(n, "copete") + " " + s(n, "cuerpo"));
            boolean todas = !palabras[0].isEmpty();
            for (String p : palabras) todas &= texto.contains(p);
            if (todas) hallados.add(n);
        }
        List<Object> filas = new ArrayList<>();
        int desde = (Math.max(pagina, 1) - 1) * POR_PAGINA;
        for (int k = desde; k < Math.min(desde + POR_PAGINA, hallados.size()); k++) {
            Map<String, Object> f = resumen(hallados.get(k));
            f.put("valor", hallados.size() + " RESULTADOS PARA: " + palabra.trim().toUpperCase());
            filas.add(f);
        }
        return obj("api", filas.isEmpty() ? "null" : filas);
    }

    /** Lista de una categoria (NoticiasFragment): {"api":[{id,titulo,fecha,imagen,valor}]} o "null". */
    Map<String, Object> categoria(String idCategoria) {
        List<Object> l = resumenes(false, idCategoria);
        return obj("api", l.isEmpty() ? "null" : l);
    }

    // ---- galerias, videos, programacion ----

    Map<String, Object> videosLista() {
        List<Object> l = new ArrayList<>();
        for (Object o : videos) {
            Map<String, Object> v = new LinkedHashMap<>((Map<String, Object>) o);
            v.put("video", v.get("cuerpo"));
            l.add(v);
        }
        return obj("api", l.isEmpty() ? "null" : l);
    }

    List<Object> galeriasResumen() {
        List<Object> l = new ArrayList<>();
        for (Object o : galerias) {
            Map<String, Object> g = (Map<String, Object>) o;
            String primera = "null".equals(s(g, "ips")) ? "gris.png" : s(g, "ips").split(",")[0];
            l.add(obj("id", g.get("id"), "titulo", g.get("titulo"), "descripcion", g.get("descripcion"), "fecha", g.get("fecha"),
                    "imagen", "https://cdn.mediahost.example/galerias/" + primera, "url", "galerias/id-" + g.get("id")));
        }
        return l;
    }

    Map<String, Object> galeria(String id) {
        Map<String, Object> g = buscarId(galerias, id);
        return obj("api", g == null ? new ArrayList<>() : List.of(obj("titulo", g.get("titulo"), "ips", g.get("ips"))));
    }

    Map<String, Object> tituloVideo(String v) {
        for (Object o : videos) if (s((Map<String, Object>) o, "cuerpo").endsWith("=" + v)) return obj("title", ((Map<String, Object>) o).get("titulo"));
        return null;
    }

    List<Object> programas() {
        List<Object> l = new ArrayList<>();
        List<String> vistos = new ArrayList<>();
        for (Object o : programas) {
            Map<String, Object> p = (Map<String, Object>) o;
            if (!vistos.contains(s(p, "programa"))) {
                vistos.add(s(p, "programa"));
                l.add(obj("programa", p.get("programa"), "detalles", p.get("detalles"), "portada", p.get("portada")));
            }
        }
        return l;
    }

    /** El programa al aire segun el dia ("dias" = "desde-hasta", 1 = lunes) y la hora de este equipo. */
    Map<String, Object> alAire() {
        LocalDateTime ahora = LocalDateTime.now();
        String hora = ahora.format(DateTimeFormatter.ofPattern("HH:mm"));
        int dia = ahora.getDayOfWeek().getValue();
        for (Object o : programas) {
            Map<String, Object> p = (Map<String, Object>) o;
            String[] d = s(p, "dias").split("-");
            if (dia >= Integer.parseInt(d[0]) && dia <= Integer.parseInt(d[1]) && hora.compareTo(s(p, "inicio")) >= 0 && hora.compareTo(s(p, "fin")) < 0)
                return obj("programa", p.get("programa"), "portada", p.get("portada"), "detalles", p.get("detalles"), "inicio", p.get("inicio"), "fin", p.get("fin"));
        }
        return obj("programa", s(api(), "web"), "portada", api().get("logo_cliente"));
    }

    // ---- encuestas y ranking ----

    synchronized boolean votar(String encuesta, String opcion) {
        if (!(encuestas.get(encuesta) instanceof List)) return false;
        Map<String, Object> o = buscarId((List<Object>) encuestas.get(encuesta), opcion);
        if (o == null) return false;
        o.put("votos", Long.parseLong(s(o, "votos")) + 1);
        return true;
    }

    synchronized List<Object> resultados(String encuesta) {
        if (!(encuestas.get(encuesta) instanceof List)) return null;
        List<Object> ops = (List<Object>) encuestas.get(encuesta), l = new ArrayList<>();
        long total = 0;
        for (Object o : ops) total += Long.parseLong(s((Map<String, Object>) o, "votos"));
        for (Object o : ops) {
            long v = Long.parseLong(s((Map<String, Object>) o, "votos"));
            l.add(obj("id", ((Map<String, Object>) o).get("id"), "titulo", ((Map<String, Object>) o).get("titulo"),
                    "votos", String.valueOf(v), "progreso", String.valueOf(total == 0 ? 0 : Math.round(100.0 * v / total))));
        }
        return l;
    }

    synchronized List<Object> rankingActual() {
        List<Object> l = new ArrayList<>();
        for (Object o : ranking) {
            Map<String, Object> r = new LinkedHashMap<>((Map<String, Object>) o);
            r.put("votos", s(r, "votos"));
            l.add(r);
        }
        return l;
    }

    synchronized Map<String, Object> votarRanking(String id) {
        Map<String, Object> r = id == null ? null : buscarId(ranking, id);
        if (r == null) return obj("error", "Tema inexistente.");
        long votos = Long.parseLong(s(r, "votos")) + 1;
        r.put("votos", votos);
        return obj("alerta", "¡Gracias! Tu voto por " + s(r, "titulo") + " suma " + votos + " votos.");
    }

    // ---- chat y contactos ----

    static String fecha() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")); }

    /** Historial, el mas nuevo primero; "usuario" es "SI" en los mensajes de la emisora. */
    synchronized List<Object> historial() {
        List<Object> l = new ArrayList<>();
        for (int k = chat.size() - 1; k >= 0 && l.size() < 50; k--) {
            Map<String, Object> m = chat.get(k);
            l.add(obj("usuario", Boolean.TRUE.equals(m.get("emisora")) ? "SI" : "NO", "valor", m.get("nombre"), "mensaje", m.get("mensaje"), "fecha", m.get("fecha")));
        }
        return l;
    }

    /** La pagina web de mensajes (WebNavegador): los mensajes del chat como HTML. */
    synchronized String paginaMensajes() {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Mensajes</title></head><body><h1>")
                .append(esc(s(api(), "web"))).append("</h1><ul>");
        for (Object o : historial())
            b.append("<li><b>").append(esc(s((Map<String, Object>) o, "valor"))).append("</b> ")
                    .append(esc(s((Map<String, Object>) o, "mensaje"))).append(" <small>").append(esc(s((Map<String, Object>) o, "fecha"))).append("</small></li>");
        return b.append("</ul></body></html>").toString();
    }

    static String esc(String t) { return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    synchronized boolean enviar(String nombre, String mensaje) {
        if (nombre == null || nombre.trim().isEmpty() || mensaje == null || mensaje.trim().isEmpty()) return false;
        chat.add(obj("nombre", nombre, "mensaje", mensaje, "fecha", fecha()));
        return true;
    }

    synchronized Map<String, Object> contactar(String nombre, String mail, String consulta) {
        for (String c : new String[]{nombre, mail, consulta})
            if (c == null || c.trim().isEmpty()) return obj("api", obj("estado", "error"));
        contactos.add(obj("nombre", nombre, "mail", mail, "consulta", consulta, "fecha", fecha()));
        return obj("api", obj("estado", "ok"));
    }

    // ---- audio ----

    /** {nombre, genero, titulo, vivo} del audio servido en esa ruta, o null si no hay. */
    Map<String, Object> audio(String ruta) {
        Map<String, Object> api = api();
        if (ruta.equals(URI.create(s(api, "audio")).getPath()))
            return obj("nombre", api.get("web"), "genero", api.get("genero"), "vivo", true);
        for (Object o : podcasts)
            if (URI.create(s((Map<String, Object>) o, "audio")).getPath().equals(ruta))
                return obj("nombre", ((Map<String, Object>) o).get("titulo"), "genero", "Podcast", "vivo", false);
        for (Object o : noticias)
            if (ruta.equals("/" + s((Map<String, Object>) o, "audio")))
                return obj("nombre", ((Map<String, Object>) o).get("titulo"), "genero", "Audio", "vivo", false);
        return null;
    }
}
