// Stands in for the app's backend server (the host that NetworkConfig's base URL names), which can't be had here.
// JDK HttpServer on 127.0.0.1 with a port chosen at start; state in memory; seed content from stubs/server-seed.json.
// Envelope {code, msg, success, data}: code "0" is success. Token: "Authorization: Bearer <t>" (or a bare
// Authorization value, a "token" header, or ?token=); device id: "deviceId" header (or "Device-Id", ?deviceId=).
package com.melvadex.syrotro.stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().disableHtmlEscaping().create();

    /** A handler's answer: the envelope's data. Throw {@link Fail} for an error envelope. */
    public interface Handler { Object handle(Ctx c) throws Exception; }

    /** A streaming handler (SSE): writes to the exchange itself. */
    public interface Stream { void handle(Ctx c, OutputStream out) throws Exception; }

    public static final class Fail extends RuntimeException {
        final String code;
        public Fail(String code, String msg) { super(msg); this.code = code; }
    }

    private record Route(String method, Pattern pattern, List<String> vars, Handler h, Stream s) {}

    private final List<Route> routes = new ArrayList<>();
    final JsonObject seed;
    private HttpServer http;
    private ExecutorService pool;

    // ---- shared state (users and tokens; feature state lives in the route classes) ----
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private long seq = 1000;

    final AccountRoutes account;
    ContentRoutes content;
    private ConfigRoutes config;
    final CoinRoutes coins;

    public StubServer() { this(defaultSeed()); }

    public StubServer(Path seedFile) {
        seed = readSeed(seedFile);
        for (JsonElement a : arr(seed, "authors")) users.put(a.getAsJsonObject().get("userId").getAsLong(), a.getAsJsonObject().deepCopy());
        config = new ConfigRoutes(this);
        account = new AccountRoutes(this);
        new ContentRoutes(this);
        coins = new CoinRoutes(this);
        new AiRoutes(this);
        get("/files/{name}", c -> null); // served raw in serve()
    }

    /** The seed's content (the server's, and the drama SDK stand-in's catalogue). */
    public static JsonObject readSeed(Path seedFile) {
        try { return JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject(); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** The seed file: -Dstub.seed, else stubs/server-seed.json under the working directory. */
    public static Path defaultSeed() {
        String p = System.getProperty("stub.seed");
        return Paths.get(p != null ? p : "stubs/server-seed.json");
    }

    public synchronized StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) { http.stop(0); pool.shutdownNow(); http = null; }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    /** The last SMS code sent to a phone (there is no SMS here: tests and the log read it). */
    public synchronized String smsCode(String phone) { return account.codes.get(phone); }

    /** Marks a mall or star-recharge order paid: only a test's own call does this; nothing in the server pays. */
    public synchronized boolean markOrderPaid(String orderNo) { return coins.markPaid(orderNo); }

    /** The telemetry received so far (data reports, behaviour reports, app events) as JSON: nothing is sent on; tests read it. */
    public synchronized String telemetry() { return GSON.toJson(o("dataReports", config.dataReports, "behaviour", config.behaviour, "appEvents", config.appEvents)); }

    public static void main(String[] args) throws Exception {
        StubServer s = args.length > 0 ? new StubServer(Paths.get(args[0])) : new StubServer();
        s.start();
        System.out.println(s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---- routing ----
    void get(String path, Handler h) { add("GET", path, h, null); }
    void post(String path, Handler h) { add("POST", path, h, null); }
    void delete(String path, Handler h) { add("DELETE", path, h, null); }
    void stream(String method, String path, Stream s) { add(method, path, null, s); }

    private void add(String method, String path, Handler h, Stream s) {
        List<String> vars = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuilder re = new StringBuilder();
        int last = 0;
        while (m.find()) { re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)"); vars.add(m.group(1)); last = m.end(); }
        re.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(method, Pattern.compile(re.toString()), vars, h, s));
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/files/")) { serveFile(ex, URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8)); return; }
            if (path.startsWith("/h5/")) { serveH5(ex, path); return; }
            Route route = null; Matcher m = null;
            for (Route r : routes) {
                Matcher mm = r.pattern.matcher(path);
                if (r.method.equals(method) && mm.matches()) { route = r; m = mm; break; }
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (route == null) { reply(ex, 404, envelope("404", "no such endpoint: " + method + " " + path, null, null)); return; }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < route.vars.size(); i++) vars.put(route.vars.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            Ctx c = new Ctx(this, ex, vars, raw);
            if (route.s != null) {
                ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
                ex.getResponseHeaders().set("Cache-Control", "no-cache");
                ex.sendResponseHeaders(200, 0);
                try (OutputStream out = ex.getResponseBody()) { route.s.handle(c, out); }
                return;
            }
            JsonObject env;
            try {
                Object data;
                synchronized (this) { data = route.h.handle(c); }
                env = envelope("0", "success", data, c.base());
            } catch (Fail f) {
                env = envelope(f.code, f.getMessage(), null, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                env = envelope("500", "服务器内部错误: " + e, null, null);
            }
            reply(ex, 200, env);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JsonObject envelope(String code, String msg, Object data, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("success", "0".equals(code));
        JsonElement d = data == null ? JsonNull.INSTANCE : data instanceof JsonElement j ? j.deepCopy() : GSON.toJsonTree(data);
        o.add("data", base == null ? d : absolute(d, base));
        return o;
    }

    /** URLs are kept relative ("/files/..", "/h5/..") in state and made absolute from the request's Host on the way out. */
    public static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            return s.startsWith("/files/") || s.startsWith("/h5/") ? new JsonPrimitive(base + s) : e;
        }
        if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i), base)); }
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(absolute(en.getValue(), base));
        return e;
    }

    private static void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] b = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    // ---- files: uploads and the placeholders for generated media, with Range ----
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] b;
        synchronized (this) { b = files.get(name); }
        if (b == null) b = Media.placeholder(name);
        if (b == null) { ex.sendResponseHeaders(404, -1); return; }
        ex.getResponseHeaders().set("Content-Type", Media.type(name));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = b.length - 1;
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (m != null && m.matches()) {
            if (!m.group(1).isEmpty()) from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) to = m.group(1).isEmpty() ? b.length - 1 : Math.min(to, Integer.parseInt(m.group(2)));
            if (m.group(1).isEmpty() && !m.group(2).isEmpty()) from = Math.max(0, b.length - Integer.parseInt(m.group(2)));
            if (from > to) { ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length); ex.sendResponseHeaders(416, -1); return; }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            ex.sendResponseHeaders(206, to - from + 1);
        } else ex.sendResponseHeaders(200, b.length);
        if (!"HEAD".equals(ex.getRequestMethod())) ex.getResponseBody().write(b, from, to - from + 1);
    }

    private void serveH5(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = Ctx.query(ex.getRequestURI().getRawQuery());
        String title, text;
        synchronized (this) {
            JsonObject a = path.equals("/h5/article") ? find(arr(seed, "news"), "aid", q.getOrDefault("aid", "")) : null;
            title = a != null ? str(a, "title") : path.substring(4);
            text = a != null ? str(a, "content") : "";
        }
        String html = "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>";
        byte[] b = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    // ---- users and tokens ----
    synchronized long nextId() { return ++seq; }

    Long uidOf(String token) { return token == null ? null : tokens.get(token); }

    JsonObject user(long uid) { return users.get(uid); }

    // ---- JSON helpers shared by the route classes ----
    static JsonArray arr(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }

    static JsonObject obj(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(); }

    static String str(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }

    static long num(JsonObject o, String k) { try { return (long) Double.parseDouble(str(o, k)); } catch (NumberFormatException e) { return 0; } }

    static JsonObject find(Iterable<JsonElement> list, String key, String value) {
        for (JsonElement e : list) if (e.isJsonObject() && str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static List<JsonObject> objs(Iterable<JsonElement> a) { List<JsonObject> l = new ArrayList<>(); for (JsonElement e : a) l.add(e.getAsJsonObject()); return l; }

    static List<JsonObject> filter(Iterable<JsonElement> a, Predicate<JsonObject> p) { return objs(a).stream().filter(p).collect(Collectors.toList()); }

    /** A JSON object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement j ? j : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /**
     * A copy of o holding every field of a data class, so Gson leaves no non-null Kotlin field null:
     * spec is "name,id:n,flag:b,items:a,sub:o"; a missing string is "", number 0, boolean false, list [], object {}.
     */
    static JsonObject shape(JsonObject o, String spec) {
        JsonObject r = o.deepCopy();
        for (String f : spec.split(",")) {
            String[] p = f.trim().split(":");
            if (r.has(p[0]) && !r.get(p[0]).isJsonNull()) continue;
            String t = p.length > 1 ? p[1] : "s";
            r.add(p[0], switch (t) { case "n" -> new JsonPrimitive(0); case "b" -> new JsonPrimitive(false);
                case "a" -> new JsonArray(); case "o" -> new JsonObject(); default -> new JsonPrimitive(""); });
        }
        return r;
    }

    static JsonArray shapeAll(Collection<JsonObject> l, String spec) { JsonArray a = new JsonArray(); for (JsonObject o : l) a.add(shape(o, spec)); return a; }

    static JsonArray toArray(Collection<? extends JsonElement> l) { JsonArray a = new JsonArray(); l.forEach(a::add); return a; }

    static <T> List<T> slice(List<T> all, long pageNum, long pageSize) {
        int size = (int) Math.max(1, pageSize), from = (int) Math.max(0, (Math.max(1, pageNum) - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    static long pages(int total, long size) { return size <= 0 ? 0 : (total + size - 1) / size; }

    /** PageHelper page: {list, total, pageNum, pageSize, pages, size, hasNextPage} (and pageNo for the mall). */
    static JsonObject pageData(List<JsonObject> all, long pageNum, long pageSize, String spec) {
        // Only these fields are filled, plus pageNo, which PageHelper's PageInfo does not have.
        // PageInfo also carries fields such as prePage, nextPage, isFirstPage, isLastPage and
        // navigatepageNums, and a caller reading them gets nothing from this stub.
        List<JsonObject> part = slice(all, pageNum, pageSize);
        long pages = pages(all.size(), pageSize);
        return o("list", spec == null ? toArray(part) : shapeAll(part, spec), "total", all.size(), "pageNum", pageNum, "pageNo", pageNum,
                "pageSize", pageSize, "pages", pages, "size", part.size(), "hasNextPage", pageNum < pages);
    }

    /** MyBatis-Plus page: {records, total, size, current, pages}. */
    static JsonObject records(List<JsonObject> all, long current, long size, String spec) {
        // MyBatis-Plus's Page also carries fields such as orders and searchCount when serialized.
        // This stub gives only records, total, size, current and pages.
        List<JsonObject> part = slice(all, current, size);
        return o("records", spec == null ? toArray(part) : shapeAll(part, spec), "total", all.size(), "size", size, "current", current,
                "pages", pages(all.size(), size));
    }

    /** Cursor page over items sorted newest first by numeric id: {list, nextCursor, hasMore, total}; lastId 0 = first. */
    static JsonObject cursor(List<JsonObject> sortedDesc, long lastId, long pageSize, String spec) {
        List<JsonObject> rest = sortedDesc.stream().filter(x -> lastId <= 0 || num(x, "id") < lastId).collect(Collectors.toList());
        List<JsonObject> part = rest.subList(0, (int) Math.min(rest.size(), Math.max(1, pageSize)));
        long next = part.isEmpty() ? 0 : num(part.get(part.size() - 1), "id");
        return o("list", spec == null ? toArray(part) : shapeAll(part, spec), "nextCursor", next, "hasMore", rest.size() > part.size(),
                "total", sortedDesc.size());
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
