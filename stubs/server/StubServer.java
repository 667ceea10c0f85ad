/*
 * Runs an HTTPS server whose single root context parses each request into a Req and passes it to a
 * handler chosen by exact path, or else by the longest registered prefix ending in '/'. main loads
 * the PKCS12 keystore and reads every JSON file of the optional data directory into db. It
 * registers the app and SDK routes and only then starts the server, so the routes exist before the
 * first request. parse takes query parameters first, then JSON top-level fields, form fields or
 * multipart text parts, all with putIfAbsent, so the query wins on a duplicate name. Handlers run
 * one at a time under the lock on db. toResp turns each result into a status, content type and
 * body: null becomes 404, and any thrown exception becomes a 500 JSON reply.
 */
import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import javax.net.ssl.*;

/**
 * Stand-in news server for the app (its own JVM): HTTPS on 127.0.0.1:443, every host name of
 * stubs/hosts. Usage: java StubServer keystore.p12 dataDir (prints "up" when listening).
 *
 * One context "/" dispatches through a small router (exact path, else longest registered
 * prefix ending in '/'); unknown paths answer 404. State is loaded from dataDir/*.json into
 * {@link #db} (file name without ".json" -> JSON) and changed in memory by what clients post.
 *
 * Extension: {@code SdkEndpoints.register(HttpsServer server)} is called before start; it may
 * add its own contexts with server.createContext(...) (a more specific context wins over "/"),
 * or use {@link #route(String, Handler)} and the helpers here (Req, json, bytes, ok...).
 * App endpoints are in AppEndpoints.register().
 */
public class StubServer {
    /** A request handler: returns a JsonElement / String / byte[] / Resp (null = 404). */
    public interface Handler { Object handle(Req r) throws Exception; }

    /** A full response. */
    public static class Resp {
        public final int code; public final String type; public final byte[] body;
        public Resp(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    /** A parsed request: params merge query, form and top-level JSON fields (as strings). */
    public static class Req {
        public String method, path, host, remote; public Headers headers;
        public byte[] body = new byte[0];
        public JsonElement json;
        public final Map<String, String> p = new LinkedHashMap<>();
        public String get(String k) { return p.get(k); }
        public boolean has(String k) { return p.containsKey(k); }
        public String get(String k, String def) { String v = p.get(k); return v == null || v.isEmpty() ? def : v; }
        public int i(String k, int def) { try { return Integer.parseInt(get(k, "").trim()); } catch (Exception e) { return def; } }
        public long l(String k, long def) { try { return Long.parseLong(get(k, "").trim()); } catch (Exception e) { return def; } }
        /** First non-empty of several parameter names. */
        public String any(String... ks) { for (String k : ks) { String v = p.get(k); if (v != null && !v.isEmpty()) return v; } return null; }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public static final Map<String, JsonElement> db = new LinkedHashMap<>();
    static final Map<String, Handler> routes = new HashMap<>();
    /** The data directory (for /test/reset). */
    public static Path dataDir;

    public static void route(String path, Handler h) { routes.put(path, h); }

    public static void main(String[] a) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(a[0])) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        if (a.length > 1) load(dataDir = Paths.get(a[1]));
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ctx));
        s.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
        s.createContext("/", StubServer::dispatch);
        AppEndpoints.register();
        SdkEndpoints.register(s);
        s.start();
        System.out.println("up");
    }

    /** (Re)loads every dir/*.json into db under its base name. */
    public static void load(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return;
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.json")) {
            for (Path f : ds) {
                String n = f.getFileName().toString();
                db.put(n.substring(0, n.length() - 5), JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)));
            }
        }
    }

    static Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        String best = null;
        for (String k : routes.keySet())
            if (k.endsWith("/") && path.startsWith(k) && (best == null || k.length() > best.length())) best = k;
        return best == null ? null : routes.get(best);
    }

    static void dispatch(HttpExchange ex) throws IOException {
        Resp out;
        try {
            Req r = parse(ex);
            Handler h = find(r.path);
            Object o;
            synchronized (db) { o = h == null ? null : h.handle(r); }
            out = toResp(o);
        } catch (Exception e) {
            e.printStackTrace();
            out = json(500, obj("success", false, "msg", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
        if (out.body.length > 0) ex.getResponseBody().write(out.body);
        ex.close();
    }

    static Resp toResp(Object o) {
        if (o == null) return new Resp(404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        if (o instanceof Resp) return (Resp) o;
        if (o instanceof byte[]) return new Resp(200, "application/octet-stream", (byte[]) o);
        if (o instanceof String) return new Resp(200, "text/plain; charset=utf-8", ((String) o).getBytes(StandardCharsets.UTF_8));
        return new Resp(200, "application/json; charset=utf-8", GSON.toJson(o instanceof JsonElement ? o : GSON.toJsonTree(o)).getBytes(StandardCharsets.UTF_8));
    }

    public static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.headers = ex.getRequestHeaders();
        r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        String host = r.headers.getFirst("Host");
        r.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        query(ex.getRequestURI().getRawQuery(), r.p);
        r.body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(r.headers.getFirst("Content-Type"));
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (r.body.length == 0) return r;
        if (ct.contains("multipart/")) multipart(r, ct);
        else if (text.startsWith("{") || text.startsWith("[")) {
            try {
                r.json = JsonParser.parseString(text);
                if (r.json.isJsonObject())
                    for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet())
                        r.p.putIfAbsent(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } catch (JsonParseException ignored) { }
        } else if (ct.contains("form-urlencoded") || text.contains("=")) query(text, r.p);
        return r;
    }

    public static void query(String q, Map<String, String> m) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            m.putIfAbsent(k, v);
        }
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** Multipart: text parts become params, file parts are counted in "_files" (names in "_fileNames"). */
    static void multipart(Req r, String ct) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String b = "--" + ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        int files = 0; StringBuilder names = new StringBuilder();
        for (String part : all.split(java.util.regex.Pattern.quote(b))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he), val = part.substring(he + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            java.util.regex.Matcher nm = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!nm.find()) continue;
            if (head.contains("filename=")) { files++; names.append(names.length() > 0 ? "," : "").append(nm.group(1)); }
            else r.p.putIfAbsent(nm.group(1), new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        r.p.put("_files", String.valueOf(files));
        r.p.put("_fileNames", names.toString());
    }

    // ---- response helpers ----
    public static Resp json(int code, Object o) {
        return new Resp(code, "application/json; charset=utf-8", GSON.toJson(o instanceof JsonElement ? o : GSON.toJsonTree(o)).getBytes(StandardCharsets.UTF_8));
    }

    public static Resp bytes(String type, byte[] b) { return new Resp(200, type, b); }

    /** A JSON object from alternating key/value pairs. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add(String.valueOf(kv[i]), GSON.toJsonTree(kv[i + 1]));
        return o;
    }

}
