// Part of the backend stand-in (StubServer): the AI endpoints: chat sessions and messages, the chat and
// search SSE streams, agents, image/video/music generation tasks. Text answers come from a plain local responder that
// derives them from the prompt (and the seed catalog); generated media are the placeholder files of Media.
package com.melvadex.syrotro.stubserver;

import com.google.gson.*;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;

import static com.melvadex.syrotro.stubserver.StubServer.*;

final class AiRoutes {
    static final String SESSION = "sessionId,title,thumbnail,description,sessionType:n,pinned:b,pinnedTime,lastActiveTime,totalTurns:n,totalTokens:n,modelName,createdAt";
    static final String AGENT = "agentId,botId,modelId,platform,name,cover,description,type,chatAgent:b,config,status,isDeleted:n,createdAt";
    static final String TASK = "taskId,messageId,externalTaskId,taskType,sessionId,status,progress:n,statusDescription,resultData:o,videoUrl,coverUrl,"
            + "duration:n,model,success:b,params:o";

    private final StubServer s;
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>(), tasks = new HashMap<>(), creations = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final Map<String, String> likes = new HashMap<>(), agentSessions = new HashMap<>();
    private final Map<Long, LinkedHashMap<String, String>> agentHistory = new HashMap<>(), agentFavorite = new HashMap<>();

    AiRoutes(StubServer s) {
        this.s = s;
        JsonObject seed = s.seed;

        s.get("/agent/ai/chat/recommendQuestions", c -> obj(seed, "recommendQuestions"));
        s.post("/agent/ai/chat/session/create", c -> session(c.need(), c.s("title"), (int) c.n("sessionType", 0), c.b("pinned")));
        s.post("/agent/ai/chat/session/list", c -> {
            long me = c.need();
            String kw = c.s("keyword"), type = c.s("sessionType");
            boolean pinnedOnly = c.b("pinnedOnly");
            List<JsonObject> l = sessions.values().stream().filter(x -> num(x, "uid") == me && (kw.isEmpty() || str(x, "title").contains(kw))
                            && (type.isEmpty() || str(x, "sessionType").equals(type)) && (!pinnedOnly || x.get("pinned").getAsBoolean()))
                    .sorted(Comparator.comparing((JsonObject x) -> x.get("pinned").getAsBoolean()).thenComparing(x -> str(x, "lastActiveTime")).reversed())
                    .collect(Collectors.toList());
            JsonObject page = records(l, c.n("pageNum", 1), c.n("pageSize", 20), SESSION);
            page.getAsJsonArray("records").forEach(r -> r.getAsJsonObject().remove("uid"));
            return page;
        });
        s.post("/agent/ai/chat/session/update", c -> {
            JsonObject x = own(c.need(), c.s("sessionId"));
            if (!c.s("title").isBlank()) x.addProperty("title", c.s("title"));
            if (c.json().has("pinned")) { x.addProperty("pinned", c.b("pinned")); x.addProperty("pinnedTime", c.b("pinned") ? now() : ""); }
            return true;
        });
        s.delete("/agent/ai/chat/session/delete", c -> { own(c.need(), c.s("sessionId")); sessions.remove(c.s("sessionId")); messages.remove(c.s("sessionId")); return true; });
        s.delete("/agent/ai/chat/session/deleteAll", c -> {
            long me = c.need();
            sessions.values().removeIf(x -> { boolean mine = num(x, "uid") == me; if (mine) messages.remove(str(x, "sessionId")); return mine; });
            return true;
        });
        s.get("/agent/ai/chat/messages", c -> {
            own(c.need(), c.s("sessionId"));
            List<JsonObject> all = messages.getOrDefault(c.s("sessionId"), List.of()).stream().map(this::withResults).collect(Collectors.toList());
            String anchor = c.s("anchorTime");
            boolean after = c.s("direction").equalsIgnoreCase("after") || c.s("direction").equalsIgnoreCase("newer");
            List<JsonObject> l = all.stream().filter(m -> anchor.isEmpty() || (after ? str(m, "createdAt").compareTo(anchor) > 0 : str(m, "createdAt").compareTo(anchor) < 0))
                    .collect(Collectors.toList());
            int size = (int) c.n("size", 20);
            List<JsonObject> part = after ? l.subList(0, Math.min(size, l.size())) : l.subList(Math.max(0, l.size() - size), l.size());
            return o("conversations", part, "hasMore", part.size() < l.size(), "earliestTime", part.isEmpty() ? null : str(part.get(0), "createdAt"),
                    "latestTime", part.isEmpty() ? null : str(part.get(part.size() - 1), "createdAt"), "count", part.size());
        });
        s.delete("/agent/ai/chat/messages/{messageId}", c -> {
            long me = c.need();
            for (Map.Entry<String, List<JsonObject>> e : messages.entrySet())
                if (num(sessions.get(e.getKey()), "uid") == me && e.getValue().removeIf(m -> str(m, "messageId").equals(c.s("messageId")))) return true;
            throw new Fail("404", "消息不存在");
        });
        s.post("/agent/ai/conversationsLike/save", c -> { c.need(); likes.put(c.s("messageId"), c.s("operate", "0")); return true; });
        s.post("/agent/ai/chat/getMessageOperateStatus", c -> {
            c.need();
            JsonArray ids = c.json().entrySet().stream().filter(e -> e.getValue().isJsonArray()).map(e -> e.getValue().getAsJsonArray()).findFirst().orElse(new JsonArray());
            JsonArray a = new JsonArray();
            for (JsonElement id : ids) a.add(o("messageId", id.getAsString(), "operate", likes.getOrDefault(id.getAsString(), "0")));
            return a;
        });
        s.stream("POST", "/agent/ai/chat/send", this::chat);
        s.stream("POST", "/agent/ai/search/send", this::search);

        // agents
        s.get("/agent/agent/config", c -> {
            JsonObject a = agent(c.s("agentId"));
            return o("agentId", str(a, "agentId"), "name", str(a, "name"), "cover", str(a, "cover"), "type", str(a, "type"), "config", obj(a, "config"));
        });
        s.get("/agent/agent/getSession", c -> {
            long me = c.need();
            JsonObject a = agent(c.s("agentId"));
            String key = me + ":" + str(a, "agentId");
            String sid = agentSessions.get(key);
            if (sid == null || !sessions.containsKey(sid)) { sid = str(session(me, str(a, "name"), 0, false), "sessionId"); agentSessions.put(key, sid); }
            return shape(o("sessionId", sid, "model", str(a, "modelId")), TASK);
        });
        s.post("/agent/ai/agentHistory/save", c -> { agentHistory.computeIfAbsent(c.need(), k -> new LinkedHashMap<>()).put(str(agent(c.s("agentId")), "agentId"), now()); return true; });
        s.post("/agent/ai/agentFavorite/save", c -> {
            LinkedHashMap<String, String> m = agentFavorite.computeIfAbsent(c.need(), k -> new LinkedHashMap<>());
            String id = str(agent(c.s("agentId")), "agentId");
            if (c.s("operate").equals("1")) m.remove(id); else m.put(id, now());
            return true;
        });
        s.get("/agent/ai/agentHistory/page", c -> agentPage(agentHistory.get(c.need()), c));
        s.get("/agent/ai/agentFavorite/page", c -> agentPage(agentFavorite.get(c.need()), c));

        // generation tasks: pending, then running and completed as they are polled
        s.post("/agent/agent/image/generate", c -> {
            long me = c.need();
            String prompt = c.s("prompt").trim();
            if (prompt.isEmpty()) throw new Fail("400", "请输入描述");
            int count = (int) Math.max(1, Math.min(4, c.n("imageCount", 1)));
            s.coins.spendStars(me, count * num(obj(obj(seed, "costs"), "image"), "each"), "generate_picture");
            JsonObject t = task(me, c.s("sessionId"), "T2I", prompt, o("type", "image", "prompt", prompt, "resolution", c.s("resolution"),
                    "aspectRatio", c.s("aspectRatio"), "imageCount", count, "attachments", c.list("imageUrls")));
            return o("taskId", str(t, "taskId"), "sessionId", str(t, "sessionId"), "status", "pending", "statusDescription", "排队中", "totalCount", count,
                    "completedCount", 0, "progress", 0, "images", new JsonArray(), "success", true, "model", c.s("model"), "errorCode", null, "errorMessage", null);
        });
        s.post("/agent/agent/video/generate", c -> {
            long me = c.need();
            String prompt = c.s("prompt").trim();
            if (prompt.isEmpty() && c.s("firstFrame").isEmpty()) throw new Fail("400", "请输入描述");
            long seconds = c.n("duration", 5);
            s.coins.spendStars(me, seconds * num(obj(obj(seed, "costs"), "video"), "perSecond"), "generate_video");
            JsonObject t = task(me, c.s("sessionId"), "T2V", prompt, o("type", "video", "prompt", prompt, "duration", seconds, "quality", c.s("quality"),
                    "aspectRatio", c.s("aspectRatio"), "audio", c.s("needAudio"), "firstFrame", c.s("firstFrame"), "lastFrame", c.s("lastFrame")));
            return taskView(t, false);
        });
        s.get("/agent/agent/task/{taskId}", c -> taskView(ownTask(c.need(), c.s("taskId")), true));

        // music
        s.get("/agent/ai/music/getMusicPromptStyle", c -> obj(seed, "musicPrompt"));
        s.get("/agent/ai/music/getMusicPlaceHolder", c -> obj(seed, "musicPlaceHolder"));
        s.post("/agent/ai/music/send", c -> {
            long me = c.need();
            if (c.s("lyrics").isBlank() && c.s("idea").isBlank()) throw new Fail("400", "请输入歌词或灵感");
            s.coins.spendStars(me, num(obj(seed, "musicPrompt"), "musicCost"), "generate_music");
            JsonObject t = task(me, "", "MUSIC", c.s("idea"), o("type", "music"));
            String id = str(t, "taskId");
            String name = c.s("musicName").isBlank() ? firstLine(c.s("lyrics").isBlank() ? c.s("idea") : c.s("lyrics")) : c.s("musicName");
            JsonObject prompt = o("stylePromptList", c.list("stylePromptList"), "emotionPromptList", c.list("emotionPromptList"),
                    "scenePromptList", c.list("scenePromptList"), "idea", c.s("idea"));
            creations.put(id, o("creationId", id, "uid", me, "bizType", "music", "title", name, "lyrics", c.s("lyrics"), "idea", c.s("idea"),
                    "prompt", prompt, "cover", "/files/music-" + id + ".png", "url", "/files/music-" + id + ".wav", "size", Media.placeholder("x.wav").length, "duration", 1,
                    "description", GSON.toJson(prompt), "createdAt", now(), "updatedAt", now(), "save", false, "userMusicId", ""));
            return id;
        });
        s.get("/agent/ai/music/getMusicTask", c -> {
            JsonObject t = ownTask(c.need(), c.s("taskId"));
            advance(t);
            JsonObject cr = creations.get(c.s("taskId"));
            return o("taskId", str(t, "taskId"), "status", str(t, "status"), "musicName", str(cr, "title"),
                    "audioUrl", str(t, "status").equals("completed") ? str(cr, "url") : "");
        });
        s.post("/agent/ai/music/optimizeLyrics", c -> lyrics(c.s("lyrics").isBlank() ? c.s("idea") : c.s("lyrics")));
        s.get("/agent/ai/userCreations/page", c -> music(c, x -> str(x, "bizType").equals(c.s("bizType", "music"))));
        s.get("/agent/ai/userMusic/page", c -> music(c, x -> x.get("save").getAsBoolean()));
        s.post("/agent/ai/userCreations/saveToMyMusic", c -> {
            JsonObject x = creation(c.need(), c.s("creationId"));
            boolean save = !c.s("operate").equals("0");
            x.addProperty("save", save);
            x.addProperty("userMusicId", save ? "um" + str(x, "creationId") : "");
            return save ? "已保存" : "已取消";
        });
        s.post("/agent/ai/userCreations/changeMusicName", c -> {
            if (c.s("musicName").isBlank()) throw new Fail("400", "名称不能为空");
            JsonObject x = creation(c.need(), c.s("creationId"));
            x.addProperty("title", c.s("musicName"));
            x.addProperty("updatedAt", now());
            return "修改成功";
        });
        s.delete("/agent/ai/userCreations/{creationId}", c -> { creation(c.need(), c.s("creationId")); creations.remove(c.s("creationId")); return "删除成功"; });
    }

    // ---- sessions and messages ----
    private JsonObject session(long uid, String title, int type, boolean pinned) {
        String id = "s" + s.nextId();
        JsonObject x = o("sessionId", id, "uid", uid, "title", title.isBlank() ? "新对话" : title, "thumbnail", "", "description", "", "sessionType", type,
                "pinned", pinned, "pinnedTime", pinned ? now() : "", "lastActiveTime", now(), "totalTurns", 0, "totalTokens", 0,
                "modelName", str(s.seed, "aiModel"), "createdAt", now());
        sessions.put(id, x);
        JsonObject r = shape(x, SESSION);
        r.remove("uid");
        return r;
    }

    private JsonObject own(long uid, String sessionId) {
        JsonObject x = sessions.get(sessionId);
        if (x == null || num(x, "uid") != uid) throw new Fail("404", "会话不存在");
        return x;
    }

    /** Appends a message to a session (and counts the turn); returns it. */
    private JsonObject message(String sessionId, long uid, int role, int contentType, String text, JsonObject params, String parent) {
        JsonObject x = sessions.get(sessionId);
        List<JsonObject> l = messages.computeIfAbsent(sessionId, k -> new ArrayList<>());
        JsonObject m = o("messageId", "m" + s.nextId(), "sessionId", sessionId, "userId", uid, "parentMessageId", parent, "sequence", l.size() + 1,
                "role", role, "contentType", contentType, "content", o("message", text, "reasoning", null, "annotations", null), "params", params,
                "imageResults", null, "mediaResults", null, "status", 1, "modelName", str(s.seed, "aiModel"), "createdAt", now(), "updatedAt", now(),
                "attachments", params == null ? new JsonArray() : arr(params, "attachments"));
        l.add(m);
        x.addProperty("lastActiveTime", now());
        x.addProperty("totalTurns", num(x, "totalTurns") + (role == 1 ? 1 : 0));
        x.addProperty("totalTokens", num(x, "totalTokens") + text.length());
        if (role == 1 && l.size() == 1 && str(x, "title").equals("新对话")) x.addProperty("title", firstLine(text));
        return m;
    }

    /** A stored message with its task's results filled in once the task is done. */
    private JsonObject withResults(JsonObject m) {
        JsonObject r = m.deepCopy();
        JsonObject t = tasks.get(str(m, "taskId"));
        r.remove("taskId");
        if (t == null) return r;
        r.addProperty("status", str(t, "status").equals("completed") ? 1 : 0);
        if (!str(t, "status").equals("completed")) return r;
        JsonObject res = results(t);
        r.add("imageResults", o("messageId", str(m, "messageId"), "sessionId", str(m, "sessionId"), "images", res.get("images"), "model", str(s.seed, "aiModel"),
                "success", true, "errorMessage", null, "created", num(t, "created")));
        r.add("mediaResults", o("videos", res.get("videos"), "images", res.get("images")));
        return r;
    }

    // ---- streams ----
    private void chat(Ctx c, OutputStream out) throws IOException {
        try { chatStream(c, out); }
        catch (Fail f) { send(out, "error", aiq(f.getMessage(), true, "error", 0, "", null, "")); }
    }

    private void chatStream(Ctx c, OutputStream out) throws IOException {
        String message, sid, text = null, taskType = "";
        List<String> images = new ArrayList<>();
        JsonObject reply;
        synchronized (s) {
            Long me = c.uid();
            if (me == null) throw new Fail("401", "请先登录");
            message = c.s("message").trim();
            sid = c.s("sessionId").isEmpty() || !sessions.containsKey(c.s("sessionId")) ? str(session(me, "", 0, false), "sessionId") : own(me, c.s("sessionId")).get("sessionId").getAsString();
            JsonObject q = message(sid, me, 1, 1, message, null, null);
            if (message.startsWith("画") || message.contains("生成图片") || message.contains("画一")) {
                taskType = "T2I";
                JsonObject t = task(me, sid, "T2I", message, o("type", "image", "prompt", message, "imageCount", 1));
                // An image asked for in chat is marked completed at once with placeholder files,
                // so the stream sends its images without any generation step.
                t.addProperty("polls", 2);
                t.addProperty("status", "completed");
                images.addAll(results(t).getAsJsonArray("images").asList().stream().map(i -> c.base() + str(i.getAsJsonObject(), "url")).toList());
                reply = lastOf(sid);
            } else {
                text = answer(message, c.b("webSearch"));
                reply = message(sid, me, 2, 1, text, null, str(q, "messageId"));
            }
        }
        String mid = str(reply, "messageId");
        send(out, "start", aiq("", false, "start", 0, mid, null, taskType));
        if (text == null) {
            for (int i = 0; i < images.size(); i++) send(out, "ark.image", aiq("", false, "ark.image", i, mid, o("index", i, "size", "1024x1024", "url", images.get(i)), taskType));
            send(out, "ark.image.done", aiq("", true, "ark.image.done", images.size(), mid, null, taskType));
            return;
        }
        List<String> chunks = chunks(text);
        for (int i = 0; i < chunks.size(); i++) send(out, "ark.message", aiq(chunks.get(i), false, "ark.message", i, mid, null, ""));
        send(out, "ark.message.done", aiq("", true, "ark.message.done", chunks.size(), mid, null, ""));
    }

    private void search(Ctx c, OutputStream out) throws IOException {
        String q = c.s("searchContent").trim(), mid, text;
        List<JsonObject> sources;
        synchronized (s) {
            mid = "m" + s.nextId();
            // Search sources are seed news and media items linked to this server's own /h5 pages;
            // no web search takes place.
            sources = related(q).stream().limit(5).map(x -> o("title", x[0], "url", c.base() + x[1], "logoUrl", c.base() + "/files/logo.png",
                    "siteName", str(s.seed, "siteName"), "publishTime", x[2], "summary", x[3], "event", "ark.search.source")).collect(Collectors.toList());
            text = answer(q, true);
        }
        JsonObject start = o("content", "", "done", false, "event", "start", "index", 0, "messageId", mid);
        send(out, "start", start);
        for (int i = 0; i < sources.size(); i++) send(out, "ark.search.source", o("content", GSON.toJson(sources.get(i)), "done", false, "event", "ark.search.source", "index", i, "messageId", mid));
        List<String> chunks = chunks(text);
        for (int i = 0; i < chunks.size(); i++) send(out, "ark.search.content", o("content", chunks.get(i), "done", false, "event", "ark.search.content", "index", i, "messageId", mid));
        send(out, "done", o("content", "", "done", true, "event", "done", "index", chunks.size(), "messageId", mid));
    }

    private static JsonObject aiq(String content, boolean done, String event, int index, String mid, JsonObject image, String taskType) {
        return o("content", content, "done", String.valueOf(done), "event", event, "index", String.valueOf(index), "messageId", mid,
                "imageData", image == null ? o("index", 0, "size", "", "url", "") : image, "taskType", taskType);
    }

    private static void send(OutputStream out, String event, JsonObject data) throws IOException {
        out.write(("event: " + event + "\ndata: " + GSON.toJson(data) + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    private static List<String> chunks(String text) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < text.length(); i += 16) l.add(text.substring(i, Math.min(text.length(), i + 16)));
        return l;
    }

    // ---- the local responder ----
    /** An answer derived from the question: arithmetic is worked out; otherwise its parts are restated, with catalog matches. */
    String answer(String q, boolean search) {
        String expr = q.replaceAll("[=？?等于多少是\\s]", "").replace('×', '*').replace('÷', '/');
        if (expr.matches("[-+*/().\\d]+") && expr.matches(".*\\d[-+*/].*")) {
            try {
                double v = new Calc(expr).value();
                return expr + " = " + (v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v));
            } catch (RuntimeException e) { /* not an expression after all */ }
        }
        List<String> parts = Arrays.stream(q.split("[，。！？,.!?;；\\n]+")).map(String::trim).filter(p -> !p.isEmpty()).toList();
        StringBuilder b = new StringBuilder("你的问题是：「").append(q).append("」。");
        if (parts.size() > 1) { b.append("它包含").append(parts.size()).append("个要点："); for (int i = 0; i < parts.size(); i++) b.append(i + 1).append(". ").append(parts.get(i)).append("；"); }
        List<String[]> rel = related(q);
        if (!rel.isEmpty()) b.append(search ? "检索到的相关内容：" : "相关内容：").append(rel.stream().map(x -> "《" + x[0] + "》").collect(Collectors.joining("、"))).append("。");
        else if (search) b.append("没有检索到相关内容。");
        return b.append("（本地应答，共").append(q.length()).append("个字）").toString();
    }

    /** Seed titles sharing a character pair with the query: {title, relative url, time, summary}. */
    private List<String[]> related(String q) {
        List<String[]> l = new ArrayList<>();
        for (JsonObject n : objs(arr(s.seed, "news"))) if (shares(q, str(n, "title")))
            l.add(new String[] {str(n, "title"), "/h5/article?aid=" + str(n, "aid"), str(n, "publishTime"), str(n, "content")});
        for (JsonObject m : objs(arr(s.seed, "media"))) if (shares(q, str(m, "name")))
            l.add(new String[] {str(m, "name"), "/h5/media?externalId=" + str(m, "externalId"), str(m, "year"), str(m, "description")});
        return l;
    }

    private static boolean shares(String q, String title) {
        for (int i = 0; i + 2 <= title.length(); i++) if (q.contains(title.substring(i, i + 2))) return true;
        return false;
    }

    private String lyrics(String text) {
        if (text.isBlank()) throw new Fail("400", "请输入歌词或灵感");
        List<String> lines = Arrays.stream(text.split("[，。！？,.!?;；\\n]+")).map(String::trim).filter(x -> !x.isEmpty()).toList();
        List<JsonObject> structs = objs(arr(obj(s.seed, "musicPrompt"), "musicLyricsStructVOList"));
        StringBuilder b = new StringBuilder();
        int per = Math.max(1, (lines.size() + structs.size() - 1) / Math.max(1, structs.size()));
        for (int i = 0; i < lines.size(); i++) {
            if (!structs.isEmpty() && i % per == 0 && i / per < structs.size()) b.append("[").append(str(structs.get(i / per), "struct_EN")).append("]\n");
            b.append(lines.get(i)).append("\n");
        }
        return b.toString().trim();
    }

    private static String firstLine(String t) {
        String f = t.trim().split("[，。！？,.!?;；\\n]", 2)[0];
        return f.length() > 20 ? f.substring(0, 20) : f;
    }

    // ---- agents ----
    private JsonObject agent(String id) {
        JsonObject a = find(arr(s.seed, "agents"), "agentId", id);
        if (a == null) throw new Fail("404", "智能体不存在");
        return a;
    }

    private JsonObject agentPage(Map<String, String> m, Ctx c) {
        List<JsonObject> l = new ArrayList<>();
        List<String> ids = new ArrayList<>(m == null ? List.<String>of() : m.keySet());
        Collections.reverse(ids);
        for (String id : ids) { JsonObject a = agent(id).deepCopy(); a.addProperty("config", obj(a, "config").toString()); l.add(a); }
        return records(l, c.n("current", 1), c.n("size", 10), AGENT);
    }

    // ---- tasks ----
    private JsonObject task(long uid, String sessionId, String type, String prompt, JsonObject params) {
        String id = "t" + s.nextId();
        JsonObject t = o("taskId", id, "uid", uid, "taskType", type, "sessionId", sessionId, "prompt", prompt, "params", params, "status", "pending",
                "polls", 0, "created", System.currentTimeMillis() / 1000, "duration", params.has("duration") ? num(params, "duration") : 0);
        tasks.put(id, t);
        if (sessions.containsKey(sessionId) && num(sessions.get(sessionId), "uid") == uid) {
            JsonObject q = message(sessionId, uid, 1, 1, prompt, params, null);
            JsonObject a = message(sessionId, uid, 2, 2, "", params, str(q, "messageId"));
            a.addProperty("taskId", id);
            t.addProperty("messageId", str(a, "messageId"));
        }
        return t;
    }

    private JsonObject lastOf(String sid) { List<JsonObject> l = messages.get(sid); return l.get(l.size() - 1); }

    private JsonObject ownTask(long uid, String id) {
        JsonObject t = tasks.get(id);
        if (t == null || num(t, "uid") != uid) throw new Fail("404", "任务不存在");
        return t;
    }

    /** Each poll moves a task on: pending, then running at 50%, then completed. */
    private static void advance(JsonObject t) {
        long p = num(t, "polls") + 1;
        t.addProperty("polls", p);
        t.addProperty("status", p >= 2 ? "completed" : "running");
    }

    private JsonObject results(JsonObject t) {
        String id = str(t, "taskId");
        JsonArray images = new JsonArray(), videos = new JsonArray();
        if (str(t, "taskType").equals("T2I")) for (int i = 0; i < Math.max(1, num(obj(t, "params"), "imageCount")); i++)
            images.add(o("url", "/files/" + id + "-" + i + ".png", "b64Json", null, "size", "1024x1024", "revisedPrompt", str(t, "prompt"), "index", i));
        if (str(t, "taskType").equals("T2V")) videos.add(o("url", "/files/" + id + ".mp4", "originalUrl", "/files/" + id + ".mp4", "coverUrl", "/files/" + id + ".png",
                "originalCoverUrl", "/files/" + id + ".png", "duration", num(t, "duration"), "size", String.valueOf(Media.placeholder("x.mp4").length), "index", 0));
        return o("images", images, "videos", videos);
    }

    private JsonObject taskView(JsonObject t, boolean poll) {
        if (poll) advance(t);
        boolean done = str(t, "status").equals("completed");
        JsonObject res = results(t);
        JsonObject v = res.getAsJsonArray("videos").isEmpty() ? new JsonObject() : res.getAsJsonArray("videos").get(0).getAsJsonObject();
        String video = done ? str(v, "url") : "", cover = done ? str(v, "coverUrl") : "";
        int imgs = res.getAsJsonArray("images").size();
        return shape(o("taskId", str(t, "taskId"), "messageId", str(t, "messageId"), "externalTaskId", "ext-" + str(t, "taskId"), "taskType", str(t, "taskType"),
                "sessionId", str(t, "sessionId"), "status", str(t, "status"), "progress", done ? 100 : str(t, "status").equals("running") ? 50 : 0,
                "statusDescription", done ? "已完成" : str(t, "status").equals("running") ? "生成中" : "排队中",
                "resultData", o("totalCount", Math.max(1, imgs), "completedCount", done ? Math.max(1, imgs) : 0, "images", done ? res.get("images") : new JsonArray(),
                        "model", str(s.seed, "aiModel"), "videoUrl", video, "coverUrl", cover, "duration", num(t, "duration"), "originalVideoUrl", video, "originalCoverUrl", cover),
                "videoUrl", video, "coverUrl", cover, "duration", num(t, "duration"), "model", str(s.seed, "aiModel"), "success", true,
                "errorCode", null, "errorMessage", null, "params", obj(t, "params")), TASK);
    }

    // ---- music creations ----
    private JsonObject creation(long uid, String id) {
        JsonObject x = creations.get(id);
        if (x == null || num(x, "uid") != uid) throw new Fail("404", "作品不存在");
        return x;
    }

    private JsonObject music(Ctx c, java.util.function.Predicate<JsonObject> p) {
        long me = c.need();
        List<JsonObject> l = creations.values().stream().filter(x -> num(x, "uid") == me && p.test(x)).filter(x -> {
            JsonObject t = tasks.get(str(x, "creationId"));
            return t != null && num(t, "polls") >= 1;
        }).collect(Collectors.toList());
        Collections.reverse(l);
        return records(l, c.n("current", 1), c.n("size", 10), null);
    }

    /** A small arithmetic parser for the responder: + - * / and parentheses. */
    private static final class Calc {
        private final String e;
        private int i;
        Calc(String e) { this.e = e; }
        double value() { double v = sum(); if (i != e.length()) throw new IllegalArgumentException(e); return v; }
        private double sum() { double v = product(); while (i < e.length() && (e.charAt(i) == '+' || e.charAt(i) == '-')) v = e.charAt(i++) == '+' ? v + product() : v - product(); return v; }
        private double product() { double v = unary(); while (i < e.length() && (e.charAt(i) == '*' || e.charAt(i) == '/')) v = e.charAt(i++) == '*' ? v * unary() : v / unary(); return v; }
        private double unary() {
            if (i < e.length() && e.charAt(i) == '-') { i++; return -unary(); }
            if (i < e.length() && e.charAt(i) == '(') { i++; double v = sum(); if (i >= e.length() || e.charAt(i++) != ')') throw new IllegalArgumentException(e); return v; }
            int from = i;
            while (i < e.length() && (Character.isDigit(e.charAt(i)) || e.charAt(i) == '.')) i++;
            return Double.parseDouble(e.substring(from, i));
        }
    }
}
