/*
 * Adds routes to StubServer's router and starts a daemon thread that answers a line-based TCP
 * protocol. The config route returns the entry stored under the posted app key in the loaded
 * sdk_cfg data, or an empty object for an unknown key. The collect route gunzips the body when
 * Content-Encoding is gzip and keeps each non-empty line in a static list; JSON uploads are kept
 * in another list, and GET routes return both. The news routes build HTML pages from the sdk_news
 * items, escaping each value and embedding per-item JSON in onclick handlers that call a page
 * bridge object. Handlers run under dispatch's lock on db, so the lists change one request at a
 * time.
 */
import com.google.gson.*;
import com.sun.net.httpserver.HttpsServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.zip.GZIPInputStream;

/**
 * Endpoints of the SDK parts (com.belratix, com.youzan, com.ut):
 * - POST /beh/cfg/sdk {"appkey"}: the behaviour agent's online config (data/sdk_cfg.json, by app key; {} for an unknown key);
 * - POST /beh/collect: gzip batches of behaviour records (one a line), kept; GET /beh/received lists them (for tests);
 * - GET /newssdk/list: the news SDK's feed page; GET /newssdk/detail/ID: an item's detail page (data/sdk_news.json);
 * - POST /ga/upload {"env", "events"}: growinganalytics uploads, kept; GET /ga/received lists them (for tests);
 * - a line-based TCP peer for the zanim client on 127.0.0.1:9870 (see {@link #peer}).
 */
public class SdkEndpoints {
    static final int ZANIM_PORT = 9870;
    static final String FEED = "https://feed.newsagent.example/newssdk";
    static final List<String> behRecords = new ArrayList<>();
    static final JsonArray gaUploads = new JsonArray();

    static void register(HttpsServer server) {
        StubServer.route("/beh/cfg/sdk", r -> {
            JsonObject apps = StubServer.db.get("sdk_cfg").getAsJsonObject().getAsJsonObject("apps");
            String key = r.get("appkey", "");
            return apps.has(key) ? apps.get(key) : new JsonObject();
        });
        StubServer.route("/beh/collect", r -> {
            if (!"POST".equals(r.method)) return null;
            byte[] b = r.body;
            if ("gzip".equalsIgnoreCase(String.valueOf(r.headers.getFirst("Content-Encoding"))))
                b = new GZIPInputStream(new ByteArrayInputStream(b)).readAllBytes();
            int n = 0;
            for (String line : new String(b, StandardCharsets.UTF_8).split("\n"))
                if (!line.isEmpty()) { behRecords.add(line); n++; }
            return StubServer.obj("ok", 1, "n", n);
        });
        StubServer.route("/beh/received", r -> StubServer.GSON.toJsonTree(behRecords));
        StubServer.route("/newssdk/list", r -> html(feedPage(r.get("adspot", ""))));
        StubServer.route("/newssdk/detail/", r -> {
            JsonObject item = item(r.path.substring("/newssdk/detail/".length()));
            return item == null ? null : html(detailPage(item));
        });
        StubServer.route("/ga/upload", r -> {
            if (r.json == null || !r.json.isJsonObject()) return StubServer.json(400, StubServer.obj("error", "no JSON body"));
            gaUploads.add(r.json);
            return StubServer.obj("code", 0);
        });
        StubServer.route("/ga/received", r -> gaUploads);
        Thread t = new Thread(SdkEndpoints::peer, "zanim-peer");
        t.setDaemon(true);
        t.start();
    }

    static JsonArray items() {
        return StubServer.db.get("sdk_news").getAsJsonObject().getAsJsonArray("items");
    }

    static JsonObject item(String id) {
        for (JsonElement e : items()) if (e.getAsJsonObject().get("itemid").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    static StubServer.Resp html(String s) {
        return StubServer.bytes("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** What a page hands to _CPLUSB.getItemInfo for an item. */
    static JsonObject itemInfo(JsonObject it, String adspot) {
        String id = it.get("itemid").getAsString();
        return StubServer.obj("itemid", id, "uri", FEED + "/detail/" + id, "tt", it.get("title").getAsString(),
                "tm", String.valueOf(System.currentTimeMillis()), "cl", "list", "token", "t" + id, "adspot", adspot,
                "reqinfo", "feed", "mid", "", "os", "android", "dev", "", "set", "", "s", "", "q", "");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    static String feedPage(String adspot) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>推荐</title></head><body><ul id=\"feed\">");
        for (JsonElement e : items()) {
            JsonObject it = e.getAsJsonObject();
            sb.append("<li onclick='_CPLUSB.getItemInfo(JSON.stringify(").append(esc(itemInfo(it, adspot).toString())).append("))'>")
              .append("<h3>").append(esc(it.get("title").getAsString())).append("</h3><p>").append(esc(it.get("summary").getAsString()))
              .append("</p><small>").append(esc(it.get("source").getAsString())).append("</small></li>");
        }
        return sb.append("</ul></body></html>").toString();
    }

    static String detailPage(JsonObject it) {
        String id = it.get("itemid").getAsString(), title = it.get("title").getAsString();
        JsonObject share = StubServer.obj("title", title, "url", FEED + "/detail/" + id, "item", id, "spot", "", "mid", "", "set", "",
                "sapp", "system", "stype", "text", "status", "1", "s", "", "q", "", "sdkv", "");
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(title)).append("</title></head><body>")
            .append("<a onclick='_CPLUSB.pageBack()'>返回</a><h1>").append(esc(title)).append("</h1><p>").append(esc(it.get("body").getAsString())).append("</p>")
            .append("<button onclick='_CPLUSB.onShare(JSON.stringify(").append(esc(share.toString())).append("))'>分享</button><h4>相关</h4><ul>");
        for (JsonElement e : items()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("itemid").getAsString().equals(id)) continue;
            sb.append("<li onclick='_CPLUSB.getItemInfo(JSON.stringify(").append(esc(itemInfo(o, "").toString())).append("))'>")
              .append(esc(o.get("title").getAsString())).append("</li>");
        }
        return sb.append("</ul></body></html>").toString();
    }

    /**
     * The zanim peer: for each line a client writes it answers "ACK " + the line; "PING" is answered
     * "PONG"; "QUIT" closes the connection from the server's side.
     */
    static void peer() {
        try (ServerSocket ss = new ServerSocket(ZANIM_PORT, 50, InetAddress.getByName("127.0.0.1"))) {
            while (true) {
                Socket s = ss.accept();
                Thread t = new Thread(() -> {
                    try (Socket c = s; BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
                         Writer out = new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8)) {
                        String line;
                        while ((line = in.readLine()) != null && !"QUIT".equals(line)) {
                            out.write(("PING".equals(line) ? "PONG" : "ACK " + line) + "\n");
                            out.flush();
                        }
                    } catch (IOException ignored) { }
                }, "zanim-peer-conn");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            System.out.println("zanim peer not started: " + e);
        }
    }
}
