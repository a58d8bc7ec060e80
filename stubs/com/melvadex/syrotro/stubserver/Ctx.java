// Part of the backend stand-in (StubServer): one request as the handlers see it: path variables, query, JSON or
// multipart body, the caller's token/user and device id, and the base URL taken from the request's Host header.
package com.melvadex.syrotro.stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Ctx {
    public record Part(String name, String filename, String contentType, byte[] data) {
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    final StubServer server;
    final Map<String, String> vars, query;
    final JsonElement body;
    final List<Part> parts = new ArrayList<>();
    final String token, deviceId, host;

    Ctx(StubServer server, HttpExchange ex, Map<String, String> vars, byte[] raw) {
        this.server = server;
        this.vars = vars;
        this.query = query(ex.getRequestURI().getRawQuery());
        String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        JsonElement j = JsonNull.INSTANCE;
        if (ct.startsWith("multipart/") && b.find()) parseMultipart(raw, b.group(1));
        else if (raw.length > 0) {
            try { j = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)); } catch (JsonParseException e) { j = JsonNull.INSTANCE; }
        }
        this.body = j;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String t = auth != null ? auth.replaceFirst("(?i)^Bearer\\s+", "").trim() : ex.getRequestHeaders().getFirst("token");
        this.token = t != null && !t.isEmpty() ? t : query.get("token");
        String d = ex.getRequestHeaders().getFirst("deviceId");
        if (d == null) d = ex.getRequestHeaders().getFirst("Device-Id");
        this.deviceId = d != null ? d : query.getOrDefault("deviceId", "");
        String h = ex.getRequestHeaders().getFirst("Host");
        this.host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private void parseMultipart(byte[] raw, String boundary) {
        String s = new String(raw, StandardCharsets.ISO_8859_1);
        for (String chunk : s.split("--" + Pattern.quote(boundary))) {
            int h = chunk.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = chunk.substring(0, h);
            String data = chunk.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head),
                    t = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
            parts.add(new Part(n.find() ? n.group(1) : "", f.find() ? f.group(1) : null, t.find() ? t.group(1) : "",
                    data.getBytes(StandardCharsets.ISO_8859_1)));
        }
    }

    /** "http://host:port" of this request, so handed-out URLs work however the caller reached the server. */
    String base() { return "http://" + host; }

    JsonObject json() { return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }

    JsonArray jsonArray() { return body.isJsonArray() ? body.getAsJsonArray() : new JsonArray(); }

    /** A value from the path, the JSON body, a multipart text part or the query, in that order; strings and numbers alike. */
    String s(String key, String def) {
        if (vars.containsKey(key)) return vars.get(key);
        JsonElement e = json().get(key);
        if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        for (Part p : parts) if (p.name.equals(key) && p.filename == null) return p.text();
        return query.getOrDefault(key, def);
    }

    String s(String key) { return s(key, ""); }

    long n(String key, long def) {
        try { return (long) Double.parseDouble(s(key, String.valueOf(def)).trim()); } catch (NumberFormatException e) { return def; }
    }

    boolean b(String key) { String v = s(key, "false"); return v.equals("true") || v.equals("1"); }

    /** The JSON array under key, or an empty one. */
    JsonArray list(String key) { return StubServer.arr(json(), key); }

    /** The caller's user id, or null when no valid token was sent. */
    Long uid() { return server.uidOf(token); }

    /** The caller's user id; a "401" error envelope when not logged in. */
    long need() {
        Long u = uid();
        if (u == null) throw new StubServer.Fail("401", "请先登录");
        return u;
    }

    List<Part> files() { return parts.stream().filter(p -> p.filename != null).toList(); }
}
