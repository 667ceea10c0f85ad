/*
 * Answers the app's HTTP API from in-memory JSON. register binds each path to a handler through
 * StubServer.route. Handlers read and change the collections in StubServer.db and the static maps
 * for codes, praises, shares and uploads, and those changes last until /test/reset reloads the
 * data and clears the maps. Most handlers build their replies with ok, withOk or fail, which set
 * "success" and "msg". List endpoints cut pages with pageOf, starting at an offset or just after
 * the lastFileID row that cursor finds.
 */
import com.google.gson.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Endpoints of the app (com.galvovex.shengliribao), routed by path whatever the host. State lives in
 * StubServer.db (loaded from data/*.json) plus the small runtime maps below; see README.md.
 */
public class AppEndpoints {
    static final String FILES = "https://h5.newsapp.example/files/";
    static final int PAGE = 10;
    /** mobile -> last SMS / voice code. */
    static final Map<String, String> sms = new HashMap<>();
    /** "articleId|who" keys that already praised. */
    static final Set<String> praised = new HashSet<>();
    static final Map<Long, Integer> shares = new HashMap<>();
    /** Pictures uploaded through /oss/NAME (served again at /files/NAME). */
    static final Map<String, byte[]> uploads = new HashMap<>();

    static void register() {
        System.setProperty("java.awt.headless", "true");
        // columns
        for (String p : new String[]{"/api/getColumns", "/getColumns"}) StubServer.route(p, AppEndpoints::getColumns);
        StubServer.route("/api/getColumn", r -> withOk(colJson(col(r.i("cid", r.i("columnId", 0))))));
        StubServer.route("/api/getSunColumnsX", AppEndpoints::sunColumns);
        // articles
        StubServer.route("/api/getArticles", AppEndpoints::getArticles);
        StubServer.route("/api/getArticle", AppEndpoints::getArticle);
        StubServer.route("/api/getArticleStatCount", r -> stat(art(aid(r))));
        StubServer.route("/api/event", AppEndpoints::event);
        StubServer.route("/api/getSpecialData", AppEndpoints::specialData);
        StubServer.route("/api/searchAll", AppEndpoints::search);
        StubServer.route("/api/getLiveDetail", AppEndpoints::liveDetail);
        StubServer.route("/api/getLiveList", AppEndpoints::liveList);
        // comments
        StubServer.route("/api/getHotComments", AppEndpoints::hotComments);
        StubServer.route("/api/getComments", AppEndpoints::comments);
        StubServer.route("/api/submitComment", AppEndpoints::submitComment);
        StubServer.route("/api/getMyComment", r -> ok("list", pageOf(sorted(list("comments"), "commentID", true).stream()
                .filter(c -> s(c, "userID").equals(uid(r))).collect(Collectors.toList()), r.i("rowNumber", 0), PAGE, c -> c)));
        // users
        StubServer.route("/api/getSMSCode", AppEndpoints::smsCode);
        StubServer.route("/voiceservice/callbytts", r -> { sms.put(r.get("phone", ""), r.get("code", "")); return ok("msg", "语音验证码已拨出"); });
        StubServer.route("/api/registerEx", AppEndpoints::register);
        StubServer.route("/api/loginEx", AppEndpoints::login);
        StubServer.route("/api/loginByOtherEx", AppEndpoints::loginByOther);
        StubServer.route("/api/forgetPassword", AppEndpoints::forgetPassword);
        StubServer.route("/api/modifyUserInfo", AppEndpoints::modifyUser);
        StubServer.route("/api/activateInviteEx", AppEndpoints::activateInvite);
        StubServer.route("/api/verifyBaseUserInfo", AppEndpoints::verifyIdentity);
        StubServer.route("/api/getUserInfo", r -> { JsonObject u = user(uid(r)); return u == null ? fail("用户不存在") : account(u); });
        // subscriptions
        StubServer.route("/subscribe/getSubColumns", AppEndpoints::subColumns);
        StubServer.route("/subscribe/getRecSubColumns", r -> ok("recSubCols", subCols(r, c -> n(c, "rec") == 1)));
        StubServer.route("/subscribe/searchSubColumns", r -> ok("subCols", subCols(r, c -> {
            String k = r.get("searchColName", "");
            return !k.isEmpty() && (s(c, "columnName").contains(k) || s(c, "description").contains(k));
        })));
        StubServer.route("/subscribe/getMySubscribe", AppEndpoints::mySubscribe);
        StubServer.route("/subscribe/getSubDetail", AppEndpoints::subDetail);
        StubServer.route("/subscribe/subColFollow", AppEndpoints::subFollow);
        // topics
        StubServer.route("/topicApi/getTopicList", r -> ok("list", pageOf(list(obj("topics"), "topics").stream()
                .filter(t -> r.get("cid", "").isEmpty() || s(t, "columnID").equals(r.get("cid"))).collect(Collectors.toList()),
                r.i("pageNum", 0) * PAGE, PAGE, t -> topicJson(t, uid(r)))));
        StubServer.route("/topicApi/getTopicDetail", AppEndpoints::topicDetail);
        StubServer.route("/topicApi/getDiscussList", AppEndpoints::discussList);
        StubServer.route("/topicApi/followTopic", AppEndpoints::followTopic);
        StubServer.route("/topicApi/insertDiscuss", AppEndpoints::insertDiscuss);
        StubServer.route("/topicApi/getDiscussContent", AppEndpoints::discussContent);
        StubServer.route("/topicApi/discussPraise", AppEndpoints::discussPraise);
        // payments
        StubServer.route("/payApi/createPayment", AppEndpoints::createPayment);
        StubServer.route("/payApi/getArticalPayUserList", r -> ok("list", pageOf(sorted(list("payments"), "payTime", true).stream()
                .filter(p -> n(p, "payStatus") == 1 && s(p, "articalID").equals(r.get("aid", ""))).collect(Collectors.toList()),
                r.i("pageNum", 0) * PAGE, PAGE, p -> p)));
        StubServer.route("/payApi/getMyPayList", r -> ok("list", pageOf(sorted(list("payments"), "payTime", true).stream()
                .filter(p -> s(p, "uid").equals(uid(r))).collect(Collectors.toList()), r.i("pageNum", 0) * PAGE, PAGE, p -> p)));
        // config, misc
        StubServer.route("/api/getConfig", r -> withOk(obj("config").deepCopy()));
        StubServer.route("/api/getWxActivity", r -> ok("wxList", obj("config").get("wxList")));
        StubServer.route("/api/wxSubMsg", r -> ok("msg", "订阅成功"));
        // tip-off: a reader's tip (JSON body: uid, userName, phone, content, columnID) joins the list "baoliao"
        StubServer.route("/api/submitBaoliao", r -> {
            String content = r.get("content", "").trim();
            if (content.isEmpty()) return fail("爆料内容为空");
            JsonArray tips = StubServer.db.computeIfAbsent("baoliao", k -> new JsonArray()).getAsJsonArray();
            JsonObject tip = StubServer.obj("baoliaoID", tips.size() + 1, "uid", r.get("uid", ""), "userName", r.get("userName", ""),
                    "phone", r.get("phone", ""), "content", content, "columnID", r.get("columnID", ""));
            tips.add(tip);
            return ok("baoliaoID", tips.size());
        });
        StubServer.route("/api/getMallUrl", r -> ok("url", FILES + "mall.html?uid=" + uid(r)));
        StubServer.route("/api/myScore", AppEndpoints::myScore);
        StubServer.route("/api/checkUpdate", r -> {
            JsonObject u = obj("config").getAsJsonObject("update").deepCopy();
            u.addProperty("hasUpdate", r.i("versionCode", r.i("version", 0)) < n(u, "versionCode") ? 1 : 0);
            return withOk(u);
        });
        StubServer.route("/files/", AppEndpoints::file);
        // storage: where uploads go, and PUT /oss/NAME stores a picture
        StubServer.route("/api/getOssConfig", r -> ok("uploadUrl", "https://h5.newsapp.example/oss/", "fileUrl", FILES));
        StubServer.route("/oss/", r -> {
            String name = r.path.substring("/oss/".length());
            if (name.isEmpty() || name.contains("/") || r.body.length == 0) return StubServer.json(400, fail("空文件"));
            uploads.put(name, r.body);
            return ok("url", FILES + name, "size", r.body.length);
        });
        // test-only
        StubServer.route("/test/smsCode", r -> ok("mobile", r.get("mobile", ""), "code", sms.get(r.get("mobile", ""))));
        StubServer.route("/test/setPaid", r -> {
            for (JsonObject p : list("payments"))
                if (s(p, "id").equals(r.get("id")) || s(p, "orderNo").equals(r.get("id"))) {
                    p.addProperty("payStatus", r.i("paid", 1));
                    return ok("payment", p);
                }
            return fail("no such payment");
        });
        StubServer.route("/test/reset", r -> { StubServer.load(StubServer.dataDir); sms.clear(); praised.clear(); shares.clear(); uploads.clear(); return ok(); });
        StubServer.route("/test/state", r -> StubServer.db.get(r.get("name", "")));
        StubServer.route("/test/error500", r -> StubServer.json(500, fail("server error")));
    }

    // ---------- small helpers ----------
    static JsonObject obj(String name) { return StubServer.db.get(name).getAsJsonObject(); }

    static List<JsonObject> list(String name) { return list(StubServer.db.get(name)); }

    static List<JsonObject> list(JsonObject o, String key) { return list(o.get(key)); }

    static List<JsonObject> list(JsonElement e) {
        List<JsonObject> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsJsonObject());
        return l;
    }

    static JsonArray arr(String name) { return StubServer.db.get(name).getAsJsonArray(); }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) { try { return o.get(k).getAsInt(); } catch (Exception e) { return 0; } }

    static JsonObject ok(Object... kv) {
        JsonObject o = StubServer.obj("success", true, "msg", "");
        JsonObject x = StubServer.obj(kv);
        for (Map.Entry<String, JsonElement> e : x.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static JsonObject withOk(JsonObject o) {
        if (o == null) return fail("not found");
        o.addProperty("success", true);
        if (!o.has("msg")) o.addProperty("msg", "");
        return o;
    }

    static JsonObject fail(String msg) { return StubServer.obj("success", false, "msg", msg); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static boolean after(String time) { return time.compareTo(now()) > 0; }

    /** A usable user id from uid/userID, or "". */
    static String uid(StubServer.Req r) {
        String u = r.any("uid", "userID", "userId");
        return u == null || "null".equals(u) || "0".equals(u) || "-1".equals(u) ? "" : u;
    }

    static String aid(StubServer.Req r) { return r.any("aid", "newsID", "newsId", "fileID", "fileId", "articleID", "id", ""); }

    static List<JsonObject> sorted(List<JsonObject> l, String key, boolean desc) {
        l.sort((a, b) -> {
            int c = a.get(key).isJsonPrimitive() && a.get(key).getAsJsonPrimitive().isNumber()
                    ? Long.compare(a.get(key).getAsLong(), b.get(key).getAsLong()) : s(a, key).compareTo(s(b, key));
            return desc ? -c : c;
        });
        return l;
    }

    static JsonArray pageOf(List<JsonObject> l, int start, int size, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, start); i < l.size() && i < start + size; i++) a.add(f.apply(l.get(i)));
        return a;
    }

    /** Start index after the row whose idKey equals lastId (when given and found), else the offset. */
    static int cursor(List<JsonObject> l, String idKey, String lastId, int offset) {
        if (lastId != null && !lastId.isEmpty() && !"0".equals(lastId))
            for (int i = 0; i < l.size(); i++) if (s(l.get(i), idKey).equals(lastId)) return i + 1;
        return Math.max(0, offset);
    }

    // ---------- columns ----------
    static JsonObject col(int id) {
        for (JsonObject c : list(obj("columns"), "columns")) if (n(c, "columnID") == id) return c;
        return null;
    }

    static List<JsonObject> children(int parent) {
        return list(obj("columns"), "columns").stream().filter(c -> n(c, "parentID") == parent).collect(Collectors.toList());
    }

    static JsonObject colJson(JsonObject c) {
        if (c == null) return null;
        JsonObject o = c.deepCopy();
        int id = n(c, "columnID");
        JsonObject parent = col(n(c, "parentID"));
        o.addProperty("columnId", id);
        o.addProperty("phoneIcon", s(c, "imgUrl"));
        o.addProperty("padIcon", s(c, "imgUrl"));
        o.addProperty("imgBigUrl", s(c, "imgUrl"));
        o.addProperty("fullColumn", (parent == null ? "" : s(parent, "columnName") + "~") + s(c, "columnName"));
        o.addProperty("fullNodeName", s(o, "fullColumn"));
        o.addProperty("hasSubColumn", children(id).isEmpty() ? 0 : 1);
        o.addProperty("columnType", "0");
        o.addProperty("version", n(obj("columns"), "version"));
        o.addProperty("colLifeBg", "");
        for (String k : new String[]{"colSubType", "colSubRelID"}) if (!o.has(k)) o.addProperty(k, 0);
        o.addProperty("colSubRelHome", n(c, "colSubRelHome") == 1 || (c.has("colSubRelHome") && "true".equals(s(c, "colSubRelHome"))));
        return o;
    }

    static Object getColumns(StubServer.Req r) {
        int parent = r.i("parentColumnId", r.i("cid", r.i("columnId", 0)));
        JsonArray cols = new JsonArray();
        for (JsonObject c : children(parent)) cols.add(colJson(c));
        JsonObject o = ok("version", n(obj("columns"), "version"), "columns", cols);
        if (col(parent) != null) o.add("column", colJson(col(parent)));
        return o;
    }

    static Object sunColumns(StubServer.Req r) {
        int cid = r.i("cid", 0);
        JsonArray cols = new JsonArray();
        for (JsonObject c : children(cid)) {
            JsonObject o = colJson(c);
            JsonArray sub = new JsonArray();
            for (JsonObject g : children(n(c, "columnID"))) sub.add(colJson(g));
            o.add("columns", sub);
            cols.add(o);
        }
        JsonObject o = ok("columns", cols);
        if (col(cid) != null) o.add("column", colJson(col(cid)));
        return o;
    }

    // ---------- articles ----------
    static JsonObject art(String id) {
        for (JsonObject a : list("articles")) if (s(a, "fileID").equals(id)) return a;
        return null;
    }

    static List<JsonObject> columnArticles(int cid) {
        List<JsonObject> l = list("articles").stream().filter(a -> n(a, "columnID") == cid).collect(Collectors.toList());
        l.sort(Comparator.comparingInt((JsonObject a) -> -n(a, "isTop")).thenComparing(a -> s(a, "publishTime"), Comparator.reverseOrder()));
        return l;
    }

    static int countComments(String rootId, int sourceType) {
        return (int) list("comments").stream().filter(c -> s(c, "rootID").equals(rootId) && n(c, "sourceType") == sourceType).count();
    }

    /** A list row: the article less its body, with the defaults the list screens need. */
    static JsonObject row(JsonObject a, String uid) {
        JsonObject o = a.deepCopy();
        for (String k : new String[]{"content", "images"}) o.remove(k);
        for (String k : new String[]{"bigPic", "isHide", "sizeScale", "linkID", "isTop"}) if (!o.has(k)) o.addProperty(k, 0);
        for (String k : new String[]{"pic2", "pic3", "imgUrl", "tag", "contentUrl"}) if (!o.has(k)) o.addProperty(k, "");
        if (!o.has("realPublishTime")) o.addProperty("realPublishTime", s(a, "publishTime"));
        o.addProperty("countDiscuss", countComments(s(a, "fileID"), 0));
        if ("9".equals(s(a, "articleType"))) o.add("recSubs", subCols(uid, c -> n(c, "rec") == 1));
        return o;
    }

    static Object getArticles(StubServer.Req r) {
        int cid = r.i("cid", r.i("columnId", r.i("columnID", 0)));
        int size = r.i("count", r.i("pageSize", PAGE));
        List<JsonObject> l = columnArticles(cid);
        int start = cursor(l, "fileID", r.get("lastFileID"), r.has("page") || r.has("pageNum")
                ? r.i("page", r.i("pageNum", 0)) * size : r.i("rowNumber", 0));
        JsonArray rows = pageOf(l, start, size, a -> row(a, uid(r)));
        JsonObject o = ok("list", rows, "articles", rows, "rownum", start, "version", "0",
                "lastFileID", rows.size() == 0 ? r.get("lastFileID", "0") : s(rows.get(rows.size() - 1).getAsJsonObject(), "fileID"),
                "hasMore", start + size < l.size());
        JsonObject c = col(cid);
        if (c != null) o.add("column", colJson(c));
        if (start == 0 && c != null) {
            JsonArray adv = new JsonArray();
            for (JsonObject ad : list("ads")) if (n(ad, "columnID") == cid) adv.add(ad);
            if (adv.size() > 0) o.add("adv", adv);
            if (c.has("notice")) {
                int nid = n(c, "notice");
                JsonArray items = pageOf(columnArticles(nid), 0, 3, a -> row(a, ""));
                JsonObject nc = col(nid);
                o.add("notice", StubServer.obj("column", StubServer.obj("columnID", nid, "columnName", s(nc, "columnName"),
                        "isHide", 0, "articleSize", items.size()), "list", items));
                o.addProperty("lastID", items.size() == 0 ? 0 : n(items.get(items.size() - 1).getAsJsonObject(), "fileID"));
            }
            if (c.has("special")) {
                JsonObject sc = colJson(col(n(c, "special")));
                sc.addProperty("hasMore", true);
                o.add("special", sc);
                o.addProperty("specialsub", "1");
            }
        }
        return o;
    }

    static Object getArticle(StubServer.Req r) {
        JsonObject a = art(aid(r));
        if (a == null) return StubServer.json(404, fail("文章不存在"));
        JsonObject o = a.deepCopy();
        o.addProperty("fileId", n(a, "fileID"));
        o.addProperty("countDiscuss", countComments(s(a, "fileID"), 0));
        if (!o.has("discussClosed")) o.addProperty("discussClosed", 0);
        if (!o.has("praiseAmount")) o.addProperty("praiseAmount", s(obj("config"), "praiseAmount"));
        if (!o.has("praiseDescription")) o.addProperty("praiseDescription", "");
        if (!o.has("version")) o.addProperty("version", "0");
        JsonArray rel = new JsonArray();
        for (JsonObject x : columnArticles(n(a, "columnID")))
            if (rel.size() < 3 && n(x, "fileID") != n(a, "fileID") && n(x, "isHide") == 0)
                rel.add(StubServer.obj("fileID", n(x, "fileID"), "title", s(x, "title"), "pic1", s(x, "pic1"),
                        "articleType", s(x, "articleType"), "publishTime", s(x, "publishTime"), "columnID", n(x, "columnID")));
        o.add("related", rel);
        return withOk(o);
    }

    static Object stat(JsonObject a) {
        if (a == null) return fail("文章不存在");
        return ok("fileID", n(a, "fileID"), "countDiscuss", countComments(s(a, "fileID"), 0), "countPraise", n(a, "countPraise"),
                "countClick", n(a, "countClick"), "countShare", shares.getOrDefault(a.get("fileID").getAsLong(), 0));
    }

    /** eventType 0 = read (countClick+1), 2 = praise (once per article and uid/deviceID/address), 3 = share. */
    static Object event(StubServer.Req r) {
        JsonObject a = art(r.any("", "newsID", "aid", "id", "fileID"));
        if (a == null) return fail("文章不存在");
        int type = r.i("eventType", 0);
        if (type == 2) {
            String who = r.any("uid", "deviceID", "deviceid");
            if (praised.add(s(a, "fileID") + "|" + (who == null ? r.remote : who)))
                a.addProperty("countPraise", n(a, "countPraise") + 1);
        } else if (type == 3) shares.merge(a.get("fileID").getAsLong(), 1, Integer::sum);
        else a.addProperty("countClick", n(a, "countClick") + 1);
        return stat(a);
    }

    static Object specialData(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : children(r.i("linkID", r.i("cid", r.i("aid", 0))))) {
            int id = n(c, "columnID");
            out.add(StubServer.obj("column", colJson(c), "list", pageOf(columnArticles(id), 0, PAGE, a -> row(a, ""))));
        }
        return out;
    }

    static Object search(StubServer.Req r) {
        String k = r.get("keyword", "").trim();
        List<JsonObject> l = k.isEmpty() ? new ArrayList<>() : list("articles").stream()
                .filter(a -> n(a, "isHide") == 0 && !"9".equals(s(a, "articleType"))
                        && (s(a, "title").contains(k) || s(a, "attAbstract").contains(k)))
                .collect(Collectors.toList());
        sorted(l, "publishTime", true);
        int start = r.i("rowNumber", 0);
        return ok("list", pageOf(l, start, 20, a -> row(a, "")), "hasMore", start + 20 < l.size());
    }

    // ---------- live ----------
    static JsonObject live(String id) {
        for (JsonObject l : list("live")) if (s(l, "fileID").equals(id)) return l;
        return null;
    }

    static Object liveDetail(StubServer.Req r) {
        JsonObject a = art(aid(r)), l = live(aid(r));
        if (a == null || l == null) return StubServer.json(404, fail("直播不存在"));
        String start = s(a, "直播开始时间"), end = s(a, "直播结束时间"), now = now().substring(0, 16);
        int status = now.compareTo(start) < 0 ? 1 : now.compareTo(end) <= 0 ? 2 : 3;
        JsonObject info = StubServer.obj("praiseStatus", 1, "praiseAmount", s(obj("config"), "praiseAmount"),
                "countClick", n(a, "countClick"), "直播开始时间", start, "直播结束时间", end, "title", s(a, "title"));
        JsonObject main = StubServer.obj("fileId", n(a, "fileID"), "title", s(a, "title"), "content", s(a, "content"),
                "publishTime", s(a, "publishTime"), "coverUrl", s(l, "coverUrl"), "description", s(l, "description"),
                "liveStream", StubServer.obj("disabled", n(l, "disabled") == 1, "playStatus", status, "rtmpUrl", s(l, "rtmpUrl"),
                        "playbackUrl", s(l, "playbackUrl")), "articleInfo", info);
        JsonArray feed = l.getAsJsonArray("feed");
        return ok("status", status, "main", main, "contentCount", feed.size(), "countDiscuss", countComments(s(a, "fileID"), 1),
                "list", pageOf(sorted(list(feed), "fileID", true), 0, PAGE, x -> x), "hasMore", feed.size() > PAGE);
    }

    /** order=1 oldest first, else newest first. */
    static Object liveList(StubServer.Req r) {
        JsonObject l = live(aid(r));
        if (l == null) return StubServer.json(404, fail("直播不存在"));
        List<JsonObject> f = sorted(list(l.get("feed")), "fileID", r.i("order", 0) != 1);
        int start = cursor(f, "fileID", r.get("lastFileID"), r.i("rowNumber", 0));
        return ok("list", pageOf(f, start, PAGE, x -> x), "hasMore", start + PAGE < f.size());
    }

    // ---------- comments ----------
    static List<JsonObject> commentsOf(StubServer.Req r) {
        String root = r.any("rootID", "newsID", "aid", "id");
        String st = r.get("sourceType", "");
        return sorted(list("comments").stream().filter(c -> s(c, "rootID").equals(root) && (st.isEmpty() || s(c, "sourceType").equals(st)))
                .collect(Collectors.toList()), "commentID", true);
    }

    static Object hotComments(StubServer.Req r) {
        List<JsonObject> l = commentsOf(r).stream().filter(c -> n(c, "countPraise") > 0).collect(Collectors.toList());
        l.sort(Comparator.comparingInt((JsonObject c) -> -n(c, "countPraise")));
        return ok("list", pageOf(l, 0, 3, c -> c), "hasMore", false);
    }

    static Object comments(StubServer.Req r) {
        List<JsonObject> l = commentsOf(r);
        int start = cursor(l, "commentID", r.get("lastFileID"), r.i("rowNumber", 0));
        JsonArray page = pageOf(l, start, PAGE, c -> c);
        return ok("list", page, "hasMore", start + PAGE < l.size(),
                "lastFileID", page.size() == 0 ? "0" : s(page.get(page.size() - 1).getAsJsonObject(), "commentID"));
    }

    static Object submitComment(StubServer.Req r) {
        String root = r.any("rootID", "newsID", "aid", "articleID", "id"), content = r.get("content", "").trim();
        if (root == null || content.isEmpty()) return fail("评论内容不能为空");
        JsonObject u = user(uid(r));
        int id = list("comments").stream().mapToInt(c -> n(c, "commentID")).max().orElse(0) + 1;
        int st = r.i("sourceType", 0);
        JsonObject c = StubServer.obj("commentID", id, "rootID", Integer.parseInt(root.trim()), "sourceType", st,
                "userID", u == null ? 0 : n(u, "uid"), "userName", u != null ? s(u, "nickName") : r.get("userName", "网友"),
                "faceUrl", u == null ? "" : s(u, "faceUrl"), "content", content, "createTime", now(), "countPraise", 0,
                "parentID", r.i("parentID", 0));
        arr("comments").add(c);
        if (st == 5) for (JsonObject d : list(obj("topics"), "discussions"))
            if (s(d, "discussID").equals(root.trim())) d.addProperty("commentCount", n(d, "commentCount") + 1);
        return ok("commentID", id, "comment", c, "msg", "评论成功");
    }

    // ---------- users ----------
    static JsonObject user(String uid) {
        for (JsonObject u : list(obj("users"), "users")) if (s(u, "uid").equals(uid)) return u;
        return null;
    }

    static JsonObject userBy(String key, String v) {
        if (v == null || v.isEmpty()) return null;
        for (JsonObject u : list(obj("users"), "users")) if (s(u, key).equals(v)) return u;
        return null;
    }

    static JsonObject account(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("invitedBy");
        o.addProperty("isThirdPartyLogin", !s(u, "thirdID").isEmpty());
        return withOk(o);
    }

    /** Keeps the code the client chose (verifyCode) or makes one; "code" in the reply is {@link #encrypt}ed. */
    static Object smsCode(StubServer.Req r) throws Exception {
        String mobile = r.get("mobile", "");
        if (mobile.isEmpty()) return fail("手机号为空");
        String code = r.get("verifyCode", String.format("%04d", new Random().nextInt(10000)));
        sms.put(mobile, code);
        return ok("msg", "验证码已发送", "code", encrypt("", code));
    }

    /** AES/ECB/PKCS5Padding, key = MD5(key text), Base64 without line breaks (SignUtil.decrypt must invert it). */
    static String encrypt(String key, String text) throws Exception {
        byte[] k = java.security.MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(k, "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A code sent with the request (verifyCode/code) must match the one last issued for the mobile. */
    static boolean codeOk(StubServer.Req r, String mobile) {
        String code = r.any("verifyCode", "smsCode", "code");
        return code == null || code.equalsIgnoreCase(sms.get(mobile));
    }

    static Object register(StubServer.Req r) {
        String mobile = r.get("mobile", ""), pwd = r.get("password", "");
        if (mobile.isEmpty() || pwd.isEmpty()) return fail("手机号或密码为空");
        if (userBy("mobile", mobile) != null) return fail("该手机号已注册");
        if (!codeOk(r, mobile)) return fail("验证码错误");
        JsonArray users = obj("users").getAsJsonArray("users");
        int uid = list(obj("users"), "users").stream().mapToInt(u -> n(u, "uid")).max().orElse(0) + 1;
        JsonObject u = StubServer.obj("uid", uid, "mobile", mobile, "password", pwd, "nickName", r.get("nickName", "用户" + uid),
                "faceUrl", FILES + "face.png", "uType", 0, "scores", 0, "inviteCode", "INV" + uid, "inviteNum", 0,
                "address", r.get("owncity", ""), "fullName", "", "otherID", r.get("otherID", ""));
        users.add(u);
        return account(u);
    }

    static Object login(StubServer.Req r) {
        JsonObject u = userBy("mobile", r.get("mobile", ""));
        if (u == null || !s(u, "password").equals(r.get("password", ""))) return fail("手机号或密码错误");
        return account(u);
    }

    static Object loginByOther(StubServer.Req r) {
        String tid = r.any("otherID", "openID", "openid", "thirdID", "uid");
        if (tid == null) return fail("缺少第三方账号");
        JsonObject u = userBy("thirdID", tid);
        if (u == null) {
            int uid = list(obj("users"), "users").stream().mapToInt(x -> n(x, "uid")).max().orElse(0) + 1;
            u = StubServer.obj("uid", uid, "mobile", "", "password", "", "nickName", r.get("nickName", "用户" + uid),
                    "faceUrl", r.get("faceUrl", FILES + "face.png"), "uType", r.i("uType", 1), "scores", 0, "inviteCode", "INV" + uid,
                    "inviteNum", 0, "address", "", "fullName", "", "otherID", "", "thirdID", tid);
            obj("users").getAsJsonArray("users").add(u);
        }
        return account(u);
    }

    static Object forgetPassword(StubServer.Req r) {
        String mobile = r.get("mobile", "");
        JsonObject u = userBy("mobile", mobile);
        if (u == null) return fail("该手机号未注册");
        if (!codeOk(r, mobile)) return fail("验证码错误");
        if (r.get("password", "").isEmpty()) return fail("密码为空");
        u.addProperty("password", r.get("password"));
        return account(u);
    }

    /** Bind/change phone with otherPhone (or mobile); nickName, faceUrl, address, fullName, newPassword update as sent. */
    static Object modifyUser(StubServer.Req r) {
        JsonObject u = user(uid(r));
        if (u == null) return fail("用户不存在");
        String phone = r.any("otherPhone", "mobile");
        if (phone != null) {
            JsonObject other = userBy("mobile", phone);
            if (other != null && other != u) return fail("该手机号已被绑定");
            u.addProperty("mobile", phone);
        }
        for (String k : new String[]{"nickName", "faceUrl", "address", "fullName"}) if (r.any(k) != null) u.addProperty(k, r.get(k));
        if (r.any("newPassword") != null) u.addProperty("password", r.get("newPassword"));
        return account(u);
    }

    static Object activateInvite(StubServer.Req r) {
        JsonObject u = user(uid(r)), inviter = userBy("inviteCode", r.any("inviteCode", "code", ""));
        if (u == null) return fail("用户不存在");
        if (inviter == null || inviter == u) return fail("邀请码无效");
        if (u.has("invitedBy")) return fail("已激活过邀请码");
        u.addProperty("invitedBy", n(inviter, "uid"));
        inviter.addProperty("inviteNum", n(inviter, "inviteNum") + 1);
        inviter.addProperty("scores", n(inviter, "scores") + 10);
        return ok("msg", "激活成功", "inviteNum", n(inviter, "inviteNum"));
    }

    static Object verifyIdentity(StubServer.Req r) {
        for (JsonObject p : list(obj("users"), "identities"))
            if (s(p, "name").equals(r.get("name", "")) && s(p, "pwd").equalsIgnoreCase(r.get("pwd", "")))
                return ok("otherID", s(p, "otherID"), "isRegister", userBy("otherID", s(p, "otherID")) != null, "msg", "验证通过");
        return fail("身份信息不匹配");
    }

    // ---------- subscriptions ----------
    /** The cid: a cid parameter, else the digits the code glues onto sid ("sid=" + post_sid + cid). */
    static String cidOf(StubServer.Req r) {
        String c = r.any("cid", "");
        if (c != null && c.matches("\\d+")) return c;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)$").matcher(r.get("sid", ""));
        return m.find() ? m.group(1) : "";
    }

    static JsonArray subsOf(String who) {
        JsonObject subs = obj("subscribe").getAsJsonObject("subs");
        if (!subs.has(who)) subs.add(who, new JsonArray());
        return subs.getAsJsonArray(who);
    }

    static boolean subscribed(String who, int cid) {
        return !who.isEmpty() && subsOf(who).contains(new JsonPrimitive(cid));
    }

    static int subCount(int cid) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : obj("subscribe").getAsJsonObject("subs").entrySet())
            if (e.getValue().getAsJsonArray().contains(new JsonPrimitive(cid))) n++;
        return n;
    }

    static JsonObject subCol(JsonObject c, String who) {
        int id = n(c, "columnID");
        JsonObject o = c.deepCopy();
        o.addProperty("isSubscribed", subscribed(who, id));
        o.addProperty("colSubCount", n(c, "colInitSubCount") + subCount(id));
        o.addProperty("parentID", n(c, "categoryID"));
        o.addProperty("columnStyle", "订阅");
        o.addProperty("fullColumn", s(c, "columnName"));
        for (String k : new String[]{"channelType", "topCount", "isHide", "flowID"}) o.addProperty(k, 0);
        for (String k : new String[]{"linkUrl", "keyword"}) o.addProperty(k, "");
        return o;
    }

    static JsonArray subCols(String who, java.util.function.Predicate<JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject c : list(obj("subscribe"), "columns")) if (f.test(c)) a.add(subCol(c, who));
        return a;
    }

    static JsonArray subCols(StubServer.Req r, java.util.function.Predicate<JsonObject> f) { return subCols(uid(r), f); }

    static JsonObject subColumn(int id) {
        for (JsonObject c : list(obj("subscribe"), "columns")) if (n(c, "columnID") == id) return c;
        return null;
    }

    static Object subColumns(StubServer.Req r) {
        JsonArray sorts = new JsonArray();
        for (JsonObject cat : list(obj("subscribe"), "categories"))
            if (s(cat, "parentID").equals(cidOf(r))) sorts.add(StubServer.obj("sortSubColum", cat, "subCols", subCols(r, c -> n(c, "categoryID") == n(cat, "columnID"))));
        return ok("sortSubCols", sorts, "subCols", subCols(r, c -> true));
    }

    /** The user's subscribed columns, page by page (pageNum from 0). */
    static Object mySubscribe(StubServer.Req r) {
        int page = r.i("pageNum", 0);
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : uid(r).isEmpty() ? new JsonArray() : subsOf(uid(r))) {
            JsonObject c = subColumn(e.getAsInt());
            if (c == null) continue;
            List<JsonObject> as = columnArticles(e.getAsInt());
            JsonObject last = as.isEmpty() ? null : as.get(0);
            l.add(StubServer.obj("columnID", n(c, "columnID"), "columnName", s(c, "columnName"), "imgUrl", s(c, "imgUrl"),
                    "description", s(c, "description"), "lastetArTitle", s(last, "title"), "lastetArID", n(last, "fileID"),
                    "updateTime", s(last, "publishTime")));
        }
        return ok("sublist", pageOf(l, page * PAGE, PAGE, x -> x));
    }

    static Object subDetail(StubServer.Req r) {
        String cid = cidOf(r);
        JsonObject c = cid.isEmpty() ? null : subColumn(Integer.parseInt(cid));
        if (c == null) return fail("专栏不存在");
        List<JsonObject> l = columnArticles(n(c, "columnID"));
        int start = cursor(l, "fileID", r.get("lastFileID"), r.i("pageNum", 0) * PAGE);
        JsonObject sc = subCol(c, uid(r));
        sc.addProperty("columnStyle", "新闻");
        return ok("subcolumn", sc, "subArticallist", pageOf(l, start, PAGE, a -> row(a, uid(r))), "hasMore", start + PAGE < l.size());
    }

    /** The blanked "" key carries the cid (it overwrote the sid); several cids may be comma-separated. type 1 = follow. */
    static Object subFollow(StubServer.Req r) {
        String who = uid(r).isEmpty() ? r.get("deviceID", "") : uid(r);
        String cids = r.any("", "cid", "cids");
        if (who.isEmpty() || cids == null) return fail("缺少参数");
        boolean follow = r.i("type", 1) == 1;
        JsonArray mine = subsOf(who), out = new JsonArray();
        for (String cs : cids.split(",")) {
            int cid;
            try { cid = Integer.parseInt(cs.trim()); } catch (NumberFormatException e) { out.add(StubServer.obj("cid", cs, "success", false, "msg", "栏目无效")); continue; }
            boolean ok = subColumn(cid) != null;
            if (ok && follow && !mine.contains(new JsonPrimitive(cid))) mine.add(cid);
            if (ok && !follow) mine.remove(new JsonPrimitive(cid));
            out.add(StubServer.obj("cid", cid, "success", ok, "msg", ok ? (follow ? "订阅成功" : "取消订阅成功") : "栏目不存在"));
        }
        return ok("type", follow ? 1 : 0, "cids", out);
    }

    // ---------- topics ----------
    static JsonObject topic(String id) {
        for (JsonObject t : list(obj("topics"), "topics")) if (s(t, "topicID").equals(id)) return t;
        return null;
    }

    static JsonArray followsOf(String uid) {
        JsonObject f = obj("topics").getAsJsonObject("follows");
        if (!f.has(uid)) f.add(uid, new JsonArray());
        return f.getAsJsonArray(uid);
    }

    static JsonObject topicJson(JsonObject t, String uid) {
        JsonObject o = t.deepCopy();
        o.addProperty("isFollow", !uid.isEmpty() && followsOf(uid).contains(t.get("topicID")) ? 1 : 0);
        o.addProperty("isEnd", after(s(t, "endTime")) ? 0 : 1);
        o.addProperty("discussCount", discussions(s(t, "topicID")).size());
        return o;
    }

    static List<JsonObject> discussions(String topicId) {
        return sorted(list(obj("topics"), "discussions").stream().filter(d -> s(d, "topicID").equals(topicId))
                .collect(Collectors.toList()), "discussID", true);
    }

    static JsonObject discussJson(JsonObject d) {
        JsonObject o = d.deepCopy();
        JsonArray pics = d.getAsJsonObject("attUrls").getAsJsonArray("pics");
        o.addProperty("imgUrl", pics.size() == 0 ? "" : s(pics.get(0).getAsJsonObject(), "url"));
        JsonObject t = topic(s(d, "topicID"));
        o.add("config", t == null ? new JsonObject() : t.get("config"));
        return o;
    }

    static Object topicDetail(StubServer.Req r) {
        JsonObject t = topic(r.any("topicID", "id", ""));
        if (t == null) return fail("话题不存在");
        JsonObject o = topicJson(t, uid(r));
        List<JsonObject> ds = discussions(s(t, "topicID"));
        o.add("list", pageOf(ds, r.i("pageNum", 0) * PAGE, PAGE, AppEndpoints::discussJson));
        return withOk(o);
    }

    static Object discussList(StubServer.Req r) {
        List<JsonObject> ds = discussions(r.any("topicID", "id", ""));
        int start = r.i("pageNum", 0) * PAGE;
        return ok("list", pageOf(ds, start, PAGE, AppEndpoints::discussJson), "hasMore", start + PAGE < ds.size());
    }

    /** type (or status) 1 = follow, 0 = unfollow. */
    static Object followTopic(StubServer.Req r) {
        JsonObject t = topic(r.any("topicID", "id", ""));
        String uid = uid(r);
        if (t == null || uid.isEmpty()) return fail("缺少参数");
        JsonArray f = followsOf(uid);
        boolean follow = r.i("type", r.i("status", 1)) == 1, had = f.contains(t.get("topicID"));
        if (follow && !had) { f.add(t.get("topicID")); t.addProperty("interestCount", n(t, "interestCount") + 1); }
        if (!follow && had) { f.remove(t.get("topicID")); t.addProperty("interestCount", n(t, "interestCount") - 1); }
        return ok("isFollow", follow ? 1 : 0, "interestCount", n(t, "interestCount"));
    }

    /** Pictures come in the blanked "" key as {"pics":[{"url"}]} (or "" for none); a closed topic refuses. */
    static Object insertDiscuss(StubServer.Req r) {
        JsonObject t = topic(r.get("topicID", "")), u = user(uid(r));
        String content = r.get("content", "").trim();
        if (t == null) return fail("话题不存在");
        if (!after(s(t, "endTime"))) return fail("话题已结束");
        if (u == null) return fail("请先登录");
        if (content.isEmpty()) return fail("内容不能为空");
        JsonObject att = StubServer.obj("pics", new JsonArray());
        String pics = r.any("", "pics", "attUrls");
        if (pics != null && pics.trim().startsWith("{")) att = JsonParser.parseString(pics).getAsJsonObject();
        int id = list(obj("topics"), "discussions").stream().mapToInt(d -> n(d, "discussID")).max().orElse(0) + 1;
        JsonObject d = StubServer.obj("discussID", id, "topicID", n(t, "topicID"), "uid", n(u, "uid"), "nickName", s(u, "nickName"),
                "faceUrl", s(u, "faceUrl"), "title", "", "content", content, "createTime", now(), "praiseCount", 0, "commentCount", 0,
                "publishStatus", r.i("publishStatus", 1), "attUrls", att);
        obj("topics").getAsJsonArray("discussions").add(d);
        return ok("discussID", id, "msg", "发布成功");
    }

    static JsonObject discuss(String id) {
        for (JsonObject d : list(obj("topics"), "discussions")) if (s(d, "discussID").equals(id)) return d;
        return null;
    }

    static Object discussContent(StubServer.Req r) {
        JsonObject d = discuss(r.any("discussID", "id", ""));
        return d == null ? fail("讨论不存在") : withOk(discussJson(d));
    }

    static Object discussPraise(StubServer.Req r) {
        JsonObject d = discuss(r.get("discussID", ""));
        if (d == null) return fail("讨论不存在");
        d.addProperty("praiseCount", n(d, "praiseCount") + 1);
        return ok("praiseCount", n(d, "praiseCount"), "discussID", s(d, "discussID"));
    }

    // ---------- payments ----------
    /** Records an unpaid payment and answers a charge object that is never paid (see /test/setPaid). */
    static Object createPayment(StubServer.Req r) {
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        JsonObject cp = new JsonObject();
        String cps = r.get("custom_params", "");
        if (cps.trim().startsWith("{")) cp = JsonParser.parseString(cps).getAsJsonObject();
        int amount = r.i("amount", 0);
        if (amount <= 0) return StubServer.json(400, fail("金额无效"));
        String aid = s(cp, "articalID"), no = r.get("order_no", "");
        int seq = arr("payments").size() + 1;
        if (no.isEmpty()) no = "o" + System.currentTimeMillis() + seq;
        JsonObject a = art(aid), u = user(s(cp, "uid"));
        JsonObject p = StubServer.obj("id", "ch_" + seq + "_" + no, "orderNo", no, "uid", s(cp, "uid"), "articalID", aid,
                "articalType", s(cp, "articalType"), "articalTitle", a == null ? s(cp, "paySubject") : s(a, "title"),
                "payAmount", amount, "payStatus", 0, "payTime", now(), "channel", r.get("channel", ""),
                "nickName", u == null ? "网友" : s(u, "nickName"), "faceUrl", u == null ? "" : s(u, "faceUrl"));
        arr("payments").add(p);
        return StubServer.obj("id", s(p, "id"), "object", "charge", "created", System.currentTimeMillis() / 1000, "livemode", false,
                "paid", false, "refunded", false, "app", "app_stub", "channel", s(p, "channel"), "order_no", no,
                "amount", amount, "currency", "cny", "subject", s(cp, "paySubject"), "body", s(cp, "payBody"),
                "time_paid", null, "credential", new JsonObject(), "metadata", cp, "extra", body.has("extra") ? body.get("extra") : new JsonObject());
    }

    /** /api/myScore?uid=: the user's score page (name, scores, invite code and how many it invited); unknown uid → 404. */
    static Object myScore(StubServer.Req r) {
        JsonObject u = user(uid(r));
        if (u == null) return StubServer.json(404, fail("用户不存在"));
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>我的积分</title></head><body>"
                + "<p class=\"name\">" + SdkEndpoints.esc(s(u, "nickName")) + "</p><p class=\"scores\">积分 " + n(u, "scores") + "</p>"
                + "<p class=\"inviteCode\">邀请码 " + SdkEndpoints.esc(s(u, "inviteCode")) + "</p><p class=\"inviteNum\">已邀请 " + n(u, "inviteNum") + " 人</p></body></html>";
        return StubServer.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---------- files ----------
    /** ?x-oss-process=image/info: {ImageWidth:{value}, ImageHeight:{value}, Format:{value}, FileSize:{value}} of a picture. */
    static Object imageInfo(String name, String ext) throws Exception {
        int w = 64, h = 48, size = 0;
        if (uploads.containsKey(name)) {
            byte[] b = uploads.get(name);
            size = b.length;
            BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(b));
            if (img == null) return StubServer.json(400, fail("不是图片"));
            w = img.getWidth();
            h = img.getHeight();
        } else if (!ext.matches("png|jpg|jpeg|gif|webp|bmp")) return StubServer.json(400, fail("不是图片"));
        return StubServer.obj("ImageWidth", StubServer.obj("value", String.valueOf(w)), "ImageHeight", StubServer.obj("value", String.valueOf(h)),
                "Format", StubServer.obj("value", ext), "FileSize", StubServer.obj("value", String.valueOf(size)));
    }

    /** /files/NAME[@!suffix]: a generated PNG for image names, an HTML page for .html, else some bytes. */
    static Object file(StubServer.Req r) throws Exception {
        String name = r.path.substring("/files/".length()).replaceFirst("@!.*$", "");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        if ("image/info".equals(r.get("x-oss-process"))) return imageInfo(name, ext);
        if (uploads.containsKey(name)) return StubServer.bytes(ext.equals("png") ? "image/png" : "image/jpeg", uploads.get(name));
        if (ext.matches("png|jpg|jpeg|gif|webp|bmp")) {
            // tab icons (tab*): a theme-red disc on a clear ground (the app greys it for unselected tabs)
            boolean tab = name.startsWith("tab");
            BufferedImage img = new BufferedImage(64, 48, tab ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            int c = 0x404040 | (name.hashCode() & 0xBFBFBF);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, tab ? ((x - 32) * (x - 32) + (y - 24) * (y - 24) < 22 * 22 ? 0xFFC62828 : 0)
                    : (x / 8 + y / 8) % 2 == 0 ? c : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return StubServer.bytes("image/png", out.toByteArray());
        }
        if (ext.equals("html")) return StubServer.bytes("text/html; charset=utf-8",
                ("<html><head><title>" + name + "</title></head><body><p>" + name + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        byte[] b = new byte[1024];
        new Random(name.hashCode()).nextBytes(b);
        String type = ext.equals("mp3") ? "audio/mpeg" : ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
        return StubServer.bytes(type, b);
    }
}
