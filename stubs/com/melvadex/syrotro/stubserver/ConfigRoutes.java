// Part of the backend stand-in (StubServer): what the app's start path asks for (bottom bar, config entries, version
// check, website lists, filter script, URL detection, device/behaviour reports) and the home tabs' content: the
// film/TV metadata catalog, the home feed, hot words and news.
package com.melvadex.syrotro.stubserver;

import com.google.gson.*;

import java.net.URI;
import java.util.*;
import java.util.stream.Collectors;

import static com.melvadex.syrotro.stubserver.StubServer.*;

/**
 * Registers route handlers on the given StubServer in the constructor, and the handlers shown
 * answer from its seed JSON rather than from stored data, so the seed's contents decide what each
 * endpoint returns. Version-gated entries compare the version the app sends with an entry's
 * minVersion through compareVersion, which compares dot-separated parts after stripping non-digits
 * and counts a missing or unparsable part as 0. Posted telemetry and article reads are appended to
 * the lists and map held here. The news recommendation keeps an offset per user, or per device
 * when there is no uid, so each call moves on through the non-top articles and wraps around. The
 * media catalog routes filter seed media by resourceType and page the result through meta.
 */
final class ConfigRoutes {
    static final String ACTIVITY = "imgUrl,isWin:b,link,isNeedLogin:b,name,switch:b,id,description";
    static final String MEDIA = "externalId,name,title,resourceType,category,authorId";
    static final String NEWS = "aid,cover,coverSize,title,articleTypeCode,articleTypeName,category,authorId,authorAvatar,authorNickname,commentCount:n,publishTime";
    private static final List<String> KINDS = List.of("movie", "teleplay", "variety", "animation", "cartoon");

    private final StubServer s;
    final List<JsonObject> dataReports = new ArrayList<>(), behaviour = new ArrayList<>(), appEvents = new ArrayList<>();
    private final Map<String, Integer> newsOffset = new HashMap<>();
    final Map<String, List<JsonObject>> reads = new HashMap<>();

    ConfigRoutes(StubServer s) {
        this.s = s;
        JsonObject seed = s.seed;
        // bottom bar: the seed's tabs, each filled to MiddlePageConfigData; the version the app sends picks the
        // tabs whose minVersion it has reached
        s.get("/content/bottomBar/list", c -> {
            String v = c.s("version");
            return shapeAll(filter(arr(seed, "bottomBar"), t -> compareVersion(v, str(t, "minVersion")) >= 0),
                    "name,imgUrl1,imgUrl2,imgUrl3,imgUrl4,link,linkList:a");
        });
        s.get("/content/config/force-update-check", c -> shape(obj(seed, "version"), "latestVersion,versionDescription,downloadUrl,needForceUpdate:b"));
        s.get("/content/config/aiInfo", c -> {
            JsonObject a = shape(obj(obj(seed, "configs"), "aiInfo"), ACTIVITY);
            a.addProperty("switch", compareVersion(c.s("version"), str(a, "minVersion")) >= 0);
            return a;
        });
        s.get("/content/config/suspension", c -> shape(obj(obj(seed, "configs"), "suspension"), "link,name,imgUrl,isNeedLogin:b"));
        s.get("/content/config/article-content-url", c -> shape(obj(obj(seed, "configs"), "article-content-url"), "link,name"));
        s.get("/content/activity/info", c -> config("activity-info"));
        s.get("/content/activity/config/{path}", c -> config(c.s("path")));
        s.get("/content/config/{path}", c -> {
            JsonElement e = obj(seed, "configs").get(c.s("path"));
            if (e == null) throw new Fail("404", "配置不存在: " + c.s("path"));
            return e.getAsJsonObject().has("imgUrl") ? shape(e.getAsJsonObject(), ACTIVITY) : e;
        });

        // browser safety
        s.get("/metadata/websiteManagement/list", c -> shapeAll(objs(arr(obj(seed, "websites"), c.s("websiteType"))), "name,website"));
        s.post("/metadata/websiteManagement/detection", c -> o("labels", detect(c.s("url"))));
        s.get("/metadata/websiteManagement/getFilterScript", c -> String.join("\n", arr(seed, "filterRules").asList().stream().map(JsonElement::getAsString).toList()));

        // telemetry: accepted and kept
        s.post("/device/dataReport", c -> { for (JsonElement e : c.jsonArray()) dataReports.add(o("deviceId", c.deviceId, "uid", c.uid(), "event", e)); return true; });
        s.post("/device/behavior/report", c -> { behaviour.add(c.json()); return true; });
        s.get("/device/behavior/isNeedReport", c -> seed.has("behaviorReport") && seed.get("behaviorReport").getAsBoolean());
        s.post("/user/appEvents/uploadData", c -> { appEvents.add(c.json()); return "ok"; });

        // home: hot words from the catalog's titles, category rows, feed with ad positions
        s.get("/content/hotWord/getHotWordList", c -> {
            JsonArray a = new JsonArray();
            int i = 0;
            for (JsonObject m : objs(arr(seed, "media"))) a.add(o("id", ++i, "keyWord", str(m, "name"), "keyType", str(m, "resourceType"),
                    "createdAt", str(m, "createdAt"), "updatedAt", str(m, "createdAt"), "isDeleted", "0"));
            return a;
        });
        s.get("/content/recommend/list", c -> {
            Map<String, JsonArray> rows = new LinkedHashMap<>();
            for (JsonObject m : objs(arr(seed, "media")))
                rows.computeIfAbsent(str(m, "resourceType"), k -> new JsonArray())
                        .add(o("name", str(m, "name"), "imgUrl", str(m, "picUrl"), "link", "/h5/media?externalId=" + str(m, "externalId")));
            JsonArray a = new JsonArray();
            rows.forEach((k, v) -> a.add(o("categoryName", k, "recommendList", v)));
            return a;
        });
        s.post("/metadata/recommendResource/pageList", c -> meta(byYear(objs(arr(seed, "media"))), c));
        s.get("/metadata/recommendResource/adConfigV2", c -> {
            int every = (int) num(seed, "feedAdEvery"), size = (int) num(seed, "feedPageSize");
            // one more slot apart on platforms whose name is odd-length, so the positions follow the platform sent
            if (c.s("platform").length() % 2 == 1) every++;
            List<Integer> ids = new ArrayList<>();
            for (int p = every - 1; every > 0 && p < size; p += every) ids.add(p);
            return o("idList", ids, "pageSize", String.valueOf(size));
        });
        for (String k : KINDS) {
            s.get("/metadata/" + k + "/hotList", c -> toArray(kind(k).stream().sorted(Comparator.comparingDouble(ConfigRoutes::score).reversed()).map(m -> shape(m, MEDIA)).toList()));
            s.get("/metadata/" + k + "/guessList", c -> toArray(kind(k).stream()
                    .sorted(Comparator.comparing(m -> md5(c.deviceId + c.uid() + str(m, "externalId")))).map(m -> shape(m, MEDIA)).toList()));
            s.post("/metadata/" + k + "/pageList", c -> {
                List<String> keys = k.equals("cartoon") ? List.of("category", "origin") : List.of("area", "type", "year");
                List<JsonObject> l = kind(k).stream().filter(m -> keys.stream().allMatch(f -> {
                    String want = c.s(f);
                    return want.isEmpty() || want.equals("全部") || str(m, f).contains(want);
                })).collect(Collectors.toList());
                return meta(byYear(l), c);
            });
            s.get("/metadata/" + k + "/filterList", c -> {
                JsonArray a = new JsonArray();
                for (String f : k.equals("cartoon") ? List.of("category", "origin") : List.of("area", "type", "year")) {
                    TreeSet<String> vals = new TreeSet<>(Comparator.reverseOrder());
                    for (JsonObject m : kind(k)) for (String v : str(m, f).split("[,/ ]+")) if (!v.isBlank()) vals.add(v);
                    List<String> l = new ArrayList<>(List.of("全部"));
                    l.addAll(vals);
                    a.add(o("name", obj(seed, "filterNames").has(f) ? str(obj(seed, "filterNames"), f) : f, "key", f, "valueList", l));
                }
                return a;
            });
        }
        s.get("/metadata/{path}/typeList", c -> {
            List<JsonObject> l = kind(c.s("path"));
            l.sort(c.s("type").equals("search") ? Comparator.comparingDouble(ConfigRoutes::score).reversed() : ConfigRoutes.yearDesc());
            return shapeAll(l, MEDIA);
        });

        // news
        s.get("/content/article/recommend", c -> {
            List<JsonObject> all = filter(arr(seed, "news"), n -> !(n.has("top") && n.get("top").getAsBoolean()));
            String who = c.uid() != null ? "u" + c.uid() : "d" + c.deviceId;
            int off = newsOffset.getOrDefault(who, 0), n = Math.min(all.size(), (int) num(seed, "newsPageSize"));
            newsOffset.put(who, off + n);
            JsonArray a = new JsonArray();
            for (int i = 0; i < n; i++) a.add(news(all.get((off + i) % all.size())));
            return a;
        });
        s.get("/content/articleTop/getTopArticles", c -> toArray(filter(arr(seed, "news"), n -> n.has("top") && n.get("top").getAsBoolean()).stream()
                .map(n -> o("aid", str(n, "aid"), "title", str(n, "title"), "sourceName", str(n, "sourceName"), "sourceUrl", str(n, "sourceUrl"))).toList()));
        s.post("/content/article/read", c -> {
            if (find(arr(seed, "news"), "aid", c.s("aid")) == null) throw new Fail("404", "文章不存在");
            reads.computeIfAbsent(c.s("aid"), k -> new ArrayList<>()).add(o("uid", c.uid(), "readDuration", c.n("readDuration", 0), "readProgress", c.n("readProgress", 0)));
            return true;
        });
    }

    private JsonObject config(String path) {
        JsonElement e = obj(s.seed, "configs").get(path);
        if (e == null) throw new Fail("404", "活动不存在: " + path);
        return shape(e.getAsJsonObject(), ACTIVITY);
    }

    JsonObject news(JsonObject n) {
        JsonObject r = shape(n, NEWS);
        r.addProperty("commentCount", s.content.commentCount(str(n, "aid")));
        r.remove("content");
        r.remove("top");
        return r;
    }

    List<JsonObject> kind(String k) { return filter(arr(s.seed, "media"), m -> str(m, "resourceType").equals(k)); }

    private static double score(JsonObject m) { try { return Double.parseDouble(str(m, "score")); } catch (NumberFormatException e) { return 0; } }

    private static Comparator<JsonObject> yearDesc() { return Comparator.comparing((JsonObject m) -> str(m, "year")).reversed(); }

    private static List<JsonObject> byYear(List<JsonObject> l) { l.sort(yearDesc()); return l; }

    private static JsonObject meta(List<JsonObject> all, Ctx c) {
        JsonObject p = pageData(all, c.n("pageNum", 1), c.n("pageSize", 20), MEDIA);
        return o("total", p.get("total"), "pageNum", p.get("pageNum"), "pageSize", p.get("pageSize"), "pages", p.get("pages"),
                "size", p.get("size"), "list", p.get("list"));
    }

    /** "unmarked_url" for a safe URL; a blocked host's or a rule's label otherwise. */
    private String detect(String url) {
        String host;
        try { host = Objects.toString(URI.create(url.trim()).getHost(), url); } catch (IllegalArgumentException e) { host = url; }
        for (JsonObject w : objs(arr(obj(s.seed, "websites"), "1"))) if (host.endsWith(str(w, "website"))) return "blocked_url";
        for (JsonObject r : objs(arr(s.seed, "detectionRules")))
            for (JsonElement k : arr(r, "keywords")) if (host.contains(k.getAsString())) return str(r, "label");
        return "unmarked_url";
    }

    /** Dotted version compare; a blank side counts as 0. */
    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String v) { try { return Integer.parseInt(v.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; } }
}
