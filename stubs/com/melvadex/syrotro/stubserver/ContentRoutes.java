// Part of the backend stand-in (StubServer): short videos (feed, likes, favourites, dislikes, play reports), comments
// and the reply inbox, short dramas (rankings, follows, watch records), video reports and uploads, and feedback.
package com.melvadex.syrotro.stubserver;

import com.google.gson.*;

import java.util.*;
import java.util.stream.Collectors;

import static com.melvadex.syrotro.stubserver.StubServer.*;

final class ContentRoutes {
    static final String COMMENT = "id:n,content,imagesStr,userId:n,userNickname,userAvatar,userIntroduction,ipLocation,likeCount:n,replyCount:n,"
            + "isLiked:b,parentId:n,parentUserId:n,parentUserNickname,rootId:n,createdAt,replyPreviewList:a,images:a,repliesLastId:n";
    static final String MESSAGE = "id:n,toUserId:n,fromUserId:n,fromUserNickName,fromUserAvatar,commentId:n,parentCommentId:n,targetType,targetId,"
            + "contentSnapshot,isRead:b,readAt,createdAt,messageType,cover,followStatus:o";

    private final StubServer s;
    private final Map<Long, Map<String, String>> likes = new HashMap<>(), favs = new HashMap<>();
    private final Map<Long, Set<String>> dislikes = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> plays = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>(), messages = new ArrayList<>(), stored = new ArrayList<>();
    private final Map<String, Map<Integer, String>> dramaFollows = new HashMap<>();
    private final Map<String, Map<Integer, JsonObject>> dramaViews = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();

    ContentRoutes(StubServer s) {
        this.s = s;
        s.content = this;
        JsonObject seed = s.seed;

        // short videos
        s.get("/content/video/getVideoFeed", c -> {
            Long me = c.uid();
            Set<String> no = me == null ? Set.of() : dislikes.getOrDefault(me, Set.of());
            Map<String, JsonObject> seen = plays.getOrDefault(who(c), Map.of());
            return toArray(filter(arr(seed, "videos"), v -> !no.contains(str(v, "vid"))).stream()
                    .sorted(Comparator.comparing((JsonObject v) -> seen.containsKey(str(v, "vid"))).thenComparing(v -> num(v, "id")))
                    .map(v -> feed(v, me)).toList());
        });
        s.get("/content/video/getVideoInfo", c -> feed(video(c.s("vid")), c.uid()));
        s.get("/content/video/judgeVideoActive", c -> find(arr(seed, "videos"), "vid", c.s("vid")) != null);
        s.get("/content/video/playInfo", c -> {
            JsonObject v = video(c.s("vid"));
            JsonObject stream = o("mainPlayUrl", str(v, "mainPlayUrl"), "backupPlayUrl", str(v, "mainPlayUrl"), "definition", "720p", "width", num(v, "width"),
                    "height", num(v, "height"), "bitrate", 0, "size", 0, "format", "mp4", "codec", "h264", "fileId", str(v, "vid"));
            return o("vid", str(v, "vid"), "status", 10, "duration", v.get("duration"), "fileType", "video", "totalCount", 1, "playInfoList", List.of(stream));
        });
        s.get("/content/video/getLikedHistory", c -> {
            long me = c.need(), cursor = c.n("id", 0), size = c.n("size", 10);
            List<String> liked = new ArrayList<>(likes.getOrDefault(me, Map.of()).keySet());
            Collections.reverse(liked);
            List<JsonObject> l = liked.stream().map(this::videoOrNull).filter(Objects::nonNull).collect(Collectors.toList());
            int from = 0;
            for (int i = 0; cursor > 0 && i < l.size(); i++) if (num(l.get(i), "id") == cursor) from = i + 1;
            return toArray(l.subList(Math.min(from, l.size()), (int) Math.min(l.size(), from + size)).stream().map(v -> feed(v, me)).toList());
        });
        s.get("/content/video/getVideoList", c -> {
            long author = c.n("userId", 0);
            List<JsonObject> l = filter(arr(seed, "videos"), v -> num(v, "authorId") == author).stream().map(v -> feed(v, c.uid())).collect(Collectors.toList());
            return pageData(l, c.n("pageNum", 1), c.n("pageSize", 10), null);
        });
        s.post("/content/video/likeOperate", c -> {
            long me = c.need();
            String vid = video(c.s("vid")).get("vid").getAsString();
            // operate is the state before the tap (the app's ShortVideoLayer): 0 not liked yet -> like, 1 liked -> unlike
            if (c.n("operate", 0) == 0) likes.computeIfAbsent(me, k -> new LinkedHashMap<>()).putIfAbsent(vid, now());
            else likes.getOrDefault(me, new HashMap<>()).remove(vid);
            return true;
        });
        s.post("/content/video/favorite/add", c -> {
            String vid = video(c.s("vid")).get("vid").getAsString();
            favs.computeIfAbsent(c.need(), k -> new LinkedHashMap<>()).putIfAbsent(vid, now() + "|" + c.s("folderId"));
            return true;
        });
        s.delete("/content/video/favorite/remove/{vid}", c -> {
            if (favs.getOrDefault(c.need(), new HashMap<>()).remove(c.s("vid")) == null) throw new Fail("400", "未收藏该视频");
            return o("isNeedReport", false);
        });
        s.get("/content/video/favorite/list", c -> {
            long me = c.need();
            List<JsonObject> l = new ArrayList<>();
            List<Map.Entry<String, String>> es = new ArrayList<>(favs.getOrDefault(me, Map.of()).entrySet());
            Collections.reverse(es);
            for (Map.Entry<String, String> e : es) {
                JsonObject v = videoOrNull(e.getKey());
                if (v == null) continue;
                String[] t = e.getValue().split("\\|", 2);
                l.add(o("favoriteId", l.size() + 1, "vid", e.getKey(), "videoTitle", str(v, "title"), "cover", str(v, "cover"), "fileDuration", v.get("duration"),
                        "playCount", playCount(e.getKey()), "likeCount", likeCount(v), "favoriteCount", favoriteCount(e.getKey()), "userId", num(v, "authorId"),
                        "folderId", t[1].isEmpty() ? 0 : Long.parseLong(t[1]), "folderName", "默认收藏夹", "favoriteTime", t[0]));
            }
            JsonObject p = pageData(l, c.n("pageNum", 1), c.n("pageSize", 10), null);
            long pageNum = num(p, "pageNum"), pages = num(p, "pages");
            p.addProperty("startRow", (pageNum - 1) * num(p, "pageSize"));
            p.addProperty("endRow", (pageNum - 1) * num(p, "pageSize") + num(p, "size"));
            p.addProperty("prePage", Math.max(0, pageNum - 1));
            p.addProperty("nextPage", pageNum < pages ? pageNum + 1 : 0);
            p.addProperty("isFirstPage", pageNum == 1);
            p.addProperty("isLastPage", pageNum >= pages);
            p.addProperty("hasPreviousPage", pageNum > 1);
            p.addProperty("navigatePages", 8);
            JsonArray nums = new JsonArray();
            for (long i = 1; i <= pages; i++) nums.add(i);
            p.add("navigatepageNums", nums);
            p.addProperty("navigateFirstPage", pages > 0 ? 1 : 0);
            p.addProperty("navigateLastPage", pages);
            return p;
        });
        s.post("/content/video/dislike", c -> { dislikes.computeIfAbsent(c.need(), k -> new HashSet<>()).add(video(c.s("vid")).get("vid").getAsString()); return true; });
        s.post("/content/video/report", c -> {
            String vid = video(c.s("vid")).get("vid").getAsString();
            plays.computeIfAbsent(who(c), k -> new HashMap<>()).put(vid, o("playDuration", c.n("playDuration", 0), "playProgress", c.n("playProgress", 0), "time", now()));
            return true;
        });
        s.post("/content/video/report/submit", c -> { video(c.s("vid")); stored.add(o("kind", "videoReport", "uid", c.uid(), "body", c.json())); return true; });

        // comments: a tree (rootId/parentId); replies to someone land in their inbox
        s.post("/content/comment/add", c -> {
            long me = c.need();
            String content = c.s("content").trim();
            List<String> images = new ArrayList<>();
            for (Ctx.Part p : c.files()) images.add(s.account.store(p, "comment"));
            if (content.isEmpty() && images.isEmpty()) throw new Fail("400", "评论内容不能为空");
            long parentId = c.n("parentId", 0);
            JsonObject parent = parentId > 0 ? comment(parentId) : null;
            JsonObject cm = o("id", s.nextId(), "targetType", c.s("targetType", "1"), "targetId", c.s("targetId"), "content", content,
                    "images", images, "imagesStr", String.join(",", images), "userId", me, "parentId", parentId,
                    "parentUserId", parent == null ? 0 : num(parent, "userId"),
                    "rootId", parent == null ? 0 : num(parent, "rootId") > 0 ? num(parent, "rootId") : num(parent, "id"), "createdAt", now());
            comments.add(cm);
            if (parent != null && num(parent, "userId") != me)
                messages.add(o("id", s.nextId(), "toUserId", num(parent, "userId"), "fromUserId", me, "commentId", num(cm, "id"),
                        "parentCommentId", parentId, "targetType", str(cm, "targetType"), "targetId", str(cm, "targetId"), "contentSnapshot", content,
                        "isRead", false, "readAt", "", "createdAt", now(), "messageType", "1"));
            return view(cm, me);
        });
        s.post("/content/comment/first-level/list", c -> {
            Long me = c.uid();
            String target = c.s("targetId"), type = c.s("targetType", "1"), pin = c.s("commentId");
            List<JsonObject> roots = comments.stream().filter(x -> str(x, "targetId").equals(target) && str(x, "targetType").equals(type) && num(x, "rootId") == 0)
                    .sorted(Comparator.comparingLong((JsonObject x) -> num(x, "id")).reversed()).collect(Collectors.toList());
            JsonObject page = cursor(roots, c.n("lastId", 0), c.n("pageSize", 10), null);
            JsonArray list = new JsonArray();
            if (c.n("lastId", 0) <= 0 && !pin.isEmpty()) roots.stream().filter(x -> str(x, "id").equals(pin)).findFirst().ifPresent(x -> list.add(view(x, me)));
            for (JsonElement e : page.getAsJsonArray("list")) if (!str(e.getAsJsonObject(), "id").equals(pin)) list.add(view(e.getAsJsonObject(), me));
            page.add("list", list);
            page.addProperty("total", commentCount(target)); // replies count too, as in the feeds' commentCount
            return page;
        });
        s.post("/content/comment/reply/list", c -> {
            Long me = c.uid();
            JsonObject page = cursor(replies(c.n("rootId", 0)), c.n("lastId", 0), c.n("pageSize", 10), null);
            JsonArray list = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("list")) list.add(view(e.getAsJsonObject(), me));
            page.add("list", list);
            return page;
        });
        s.post("/content/comment/delete", c -> {
            long me = c.need(), id = c.n("id", c.n("commentId", 0));
            if (num(comment(id), "userId") != me) throw new Fail("403", "只能删除自己的评论");
            comments.removeIf(x -> num(x, "id") == id || num(x, "rootId") == id);
            return true;
        });
        s.post("/content/comment/report", c -> { comment(c.n("commentId", 0)); stored.add(o("kind", "commentReport", "uid", c.need(), "body", c.json())); return true; });
        s.post("/content/commentMessage/list", c -> {
            long me = c.need();
            List<JsonObject> mine = messages.stream().filter(m -> num(m, "toUserId") == me && str(m, "messageType").equals(c.s("messageType", "1")))
                    .sorted(Comparator.comparingLong((JsonObject m) -> num(m, "id")).reversed()).collect(Collectors.toList());
            JsonObject page = cursor(mine, c.n("lastId", 0), c.n("pageSize", 10), null);
            JsonArray list = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("list")) {
                JsonObject m = e.getAsJsonObject().deepCopy(), from = s.user(num(m, "fromUserId"));
                m.addProperty("fromUserNickName", str(from, "nickname"));
                m.addProperty("fromUserAvatar", str(from, "avatar"));
                JsonObject v = videoOrNull(str(m, "targetId"));
                m.addProperty("cover", v == null ? "" : str(v, "cover"));
                boolean following = s.account.follows(me, num(m, "fromUserId")), followed = s.account.follows(num(m, "fromUserId"), me);
                m.add("followStatus", o("isFollowing", following, "isFollowed", followed, "isMutual", following && followed,
                        "statusDesc", following && followed ? "互相关注" : following ? "已关注" : followed ? "回关" : "关注"));
                list.add(shape(m, MESSAGE));
            }
            page.add("list", list);
            return page;
        });
        s.post("/content/commentMessage/markAllRead", c -> {
            long me = c.need();
            messages.stream().filter(m -> num(m, "toUserId") == me && !m.get("isRead").getAsBoolean()).forEach(m -> { m.addProperty("isRead", true); m.addProperty("readAt", now()); });
            return true;
        });
        s.get("/content/commentMessage/getUnreadCount", c -> {
            long me = c.need(), n = messages.stream().filter(m -> num(m, "toUserId") == me && !m.get("isRead").getAsBoolean()
                    && str(m, "messageType").equals(c.s("messageType", "1"))).count();
            return o("count", n, "unreadCount", n);
        });

        // short dramas
        s.get("/content/shortplay/config", c -> shape(obj(seed, "dramaConfig"), "firstFreeX:n,episodesPerAd:n"));
        s.get("/content/shortplay/ranking/page", c -> {
            String type = c.s("rankingType");
            List<JsonObject> l = objs(arr(seed, "dramas"));
            l.sort(type.equals("new") ? Comparator.comparing((JsonObject d) -> str(d, "createdAt")).reversed()
                    : Comparator.comparingDouble((JsonObject d) -> Double.parseDouble(str(d, "score"))).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < l.size(); i++) { JsonObject d = drama(l.get(i), who(c)); d.addProperty("rankingType", type); d.addProperty("rankPosition", i + 1); out.add(d); }
            return records(out, c.n("pageNum", 1), c.n("pageSize", 10), null);
        });
        s.post("/content/shortplay/tag/batch-query", c -> {
            JsonArray a = new JsonArray();
            for (JsonElement id : c.list("shortplayIds")) {
                JsonObject d = find(arr(seed, "dramas"), "shortplayId", id.getAsString());
                if (d != null) a.add(o("shortplayId", id.getAsInt(), "tags", arr(d, "tags")));
            }
            return a;
        });
        s.get("/content/shortplay/detail/{id}", c -> drama(dramaSeed((int) c.n("id", 0)), who(c)));
        s.get("/content/shortplay/follow/list", c -> {
            List<Map.Entry<Integer, String>> es = new ArrayList<>(dramaFollows.getOrDefault(who(c), Map.of()).entrySet());
            es.sort(Map.Entry.<Integer, String>comparingByValue().reversed());
            return records(es.stream().map(e -> drama(dramaSeed(e.getKey()), who(c))).collect(Collectors.toList()), c.n("pageNum", 1), c.n("pageSize", 10), null);
        });
        s.post("/content/shortplay/follow/add", c -> {
            int id = (int) c.n("shortplayId", 0);
            dramaSeed(id);
            return dramaFollows.computeIfAbsent(who(c), k -> new HashMap<>()).putIfAbsent(id, now()) == null;
        });
        s.post("/content/shortplay/follow/batch-delete", c -> removeAll(dramaFollows.get(who(c)), c.list("shortplayIds")));
        s.get("/content/shortplay/view-record/list", c -> {
            List<JsonObject> l = dramaViews.getOrDefault(who(c), Map.of()).values().stream().sorted(Comparator.comparing((JsonObject v) -> str(v, "time")).reversed())
                    .map(v -> drama(dramaSeed((int) num(v, "shortplayId")), who(c))).collect(Collectors.toList());
            return records(l, c.n("pageNum", 1), c.n("pageSize", 10), null);
        });
        s.post("/content/shortplay/view-record/add", c -> {
            int id = (int) c.n("shortplayId", 0);
            dramaSeed(id);
            dramaViews.computeIfAbsent(who(c), k -> new HashMap<>()).put(id, o("shortplayId", id, "index", c.n("index", 1), "viewDuration", c.n("viewDuration", 0),
                    "viewProgress", c.n("viewProgress", 0), "time", now()));
            return true;
        });
        s.post("/content/shortplay/view-record/batch-delete", c -> removeAll(dramaViews.get(who(c)), c.list("shortplayIds")));

        // video reports and uploads
        s.get("/content/videoRepType/list", c -> shapeAll(objs(arr(seed, "reportTypes")), "id:n,typeName,typeDesc,createdAt,updatedAt,subOptions"));
        s.get("/content/videoRepProblem/listByTypeId/{typeId}", c -> shapeAll(filter(arr(seed, "reportReasons"), r -> str(r, "typeId").equals(c.s("typeId"))),
                "id:n,repReason,typeId:n,createdAt,updatedAt"));
        s.post("/content/file/upload/batch", c -> {
            JsonArray a = new JsonArray();
            for (Ctx.Part p : c.files()) a.add(upload(p, c.s("folder", "file")));
            if (a.isEmpty()) throw new Fail("400", "没有文件");
            return a;
        });
        s.post("/content/file/upload", c -> upload(c.files().stream().findFirst().orElseThrow(() -> new Fail("400", "没有文件")), "file"));
        s.post("/content/videoReporttip/add", c -> {
            video(c.s("vid"));
            JsonObject b = c.json();
            stored.add(o("kind", "videoReport", "uid", c.uid(), "vid", c.s("vid"), "typeId", c.s("typeId"), "problemId", c.s("problemId"),
                    "reportDesc", b.has("reportDesc") ? c.s("reportDesc") : c.s("description"), "imgUrlList", b.has("imgUrlList") ? c.list("imgUrlList") : c.list("images")));
            return true;
        });

        // feedback
        s.post("/user/userFeedback/submit", c -> {
            if (c.s("feedbackContent").isBlank()) throw new Fail("400", "反馈内容不能为空");
            feedback.add(o("id", s.nextId(), "feedbackType", c.s("feedbackType"), "feedbackContent", c.s("feedbackContent"), "contactInfo", c.s("contactInfo"),
                    "createdAt", now(), "updatedAt", now(), "dealContent", "", "status", "00", "deviceId", c.s("deviceId", c.deviceId), "uid", c.uid() == null ? 0 : c.uid(),
                    "orderNo", c.s("orderNo"), "url", c.s("url"), "replyUid", 0, "belongType", c.s("orderNo").isEmpty() ? "app" : "mall"));
            return "提交成功";
        });
        s.post("/user/userFeedback/list", c -> {
            Long me = c.uid();
            String dev = c.s("deviceId", c.deviceId), module = c.s("moduleName");
            List<JsonObject> l = feedback.stream().filter(f -> (me != null ? num(f, "uid") == me : str(f, "deviceId").equals(dev))
                    && (module.isEmpty() || !module.equals("mall") || str(f, "belongType").equals("mall")))
                    .sorted(Comparator.comparingLong((JsonObject f) -> num(f, "id")).reversed()).collect(Collectors.toList());
            return pageData(l, c.n("pageNum", 1), c.n("pageSize", 10), null);
        });
    }

    /** Who owns device-or-user state (drama follows and records, plays): the user when logged in, else the device. */
    private static String who(Ctx c) { return c.uid() != null ? "u" + c.uid() : "d" + c.deviceId; }

    private JsonObject videoOrNull(String vid) { return find(arr(s.seed, "videos"), "vid", vid); }

    private JsonObject video(String vid) {
        JsonObject v = videoOrNull(vid);
        if (v == null) throw new Fail("404", "视频不存在或已下架");
        return v;
    }

    private long likeCount(JsonObject v) { return num(v, "likeCount") + likes.values().stream().filter(m -> m.containsKey(str(v, "vid"))).count(); }

    private long favoriteCount(String vid) { return favs.values().stream().filter(m -> m.containsKey(vid)).count(); }

    private long playCount(String vid) { return plays.values().stream().filter(m -> m.containsKey(vid)).count(); }

    long likesOfAuthor(long author) { return filter(arr(s.seed, "videos"), v -> num(v, "authorId") == author).stream().mapToLong(this::likeCount).sum(); }

    long commentCount(String targetId) { return comments.stream().filter(x -> str(x, "targetId").equals(targetId)).count(); }

    /** A seed video as the caller sees it (VideoFeed): counts from all users, flags from the caller's state. */
    private JsonObject feed(JsonObject v, Long me) {
        JsonObject r = v.deepCopy(), author = s.user(num(v, "authorId"));
        String vid = str(v, "vid");
        r.addProperty("authorName", str(author, "nickname"));
        r.addProperty("avatar", str(author, "avatar"));
        if (!r.has("backupPlayUrl")) r.addProperty("backupPlayUrl", str(v, "mainPlayUrl"));
        r.addProperty("likeCount", likeCount(v));
        r.addProperty("alreadyLike", me != null && likes.getOrDefault(me, Map.of()).containsKey(vid));
        r.addProperty("alreadyFollow", s.account.follows(me, num(v, "authorId")));
        r.addProperty("alreadyFavorite", me != null && favs.getOrDefault(me, Map.of()).containsKey(vid));
        r.addProperty("commentCount", commentCount(vid));
        r.addProperty("favoriteCount", favoriteCount(vid));
        r.addProperty("deleted", false);
        r.addProperty("activeStatus", true);
        return shape(r, "id:n,authorId:n,authorName,avatar,vid,cover,mainPlayUrl,backupPlayUrl,width:n,height:n,title,description,duration:n,"
                + "likeCount:n,alreadyLike:b,deleted:b,alreadyFollow:b,alreadyFavorite:b,commentCount:n,favoriteCount:n,sharedCount:n,activeStatus:b");
    }

    private JsonObject comment(long id) {
        return comments.stream().filter(x -> num(x, "id") == id).findFirst().orElseThrow(() -> new Fail("404", "评论不存在"));
    }

    private List<JsonObject> replies(long rootId) {
        return comments.stream().filter(x -> num(x, "rootId") == rootId).sorted(Comparator.comparingLong((JsonObject x) -> num(x, "id")).reversed()).collect(Collectors.toList());
    }

    /** A stored comment as VideoComment, with its author, reply count and the newest reply as preview. */
    private JsonObject view(JsonObject cm, Long me) {
        JsonObject r = cm.deepCopy(), u = s.user(num(cm, "userId")), pu = s.user(num(cm, "parentUserId"));
        r.addProperty("userNickname", str(u, "nickname"));
        r.addProperty("userAvatar", str(u, "avatar"));
        r.addProperty("userIntroduction", str(u, "introduction"));
        r.addProperty("ipLocation", str(s.seed, "ipLocation"));
        r.addProperty("parentUserNickname", str(pu, "nickname"));
        if (num(cm, "rootId") == 0) {
            List<JsonObject> rs = replies(num(cm, "id"));
            r.addProperty("replyCount", rs.size());
            JsonArray preview = new JsonArray();
            if (!rs.isEmpty()) { preview.add(view(rs.get(0), me)); r.addProperty("repliesLastId", num(rs.get(0), "id")); }
            r.add("replyPreviewList", preview);
        }
        return shape(r, COMMENT);
    }

    private JsonObject dramaSeed(int id) {
        JsonObject d = find(arr(s.seed, "dramas"), "shortplayId", String.valueOf(id));
        if (d == null) throw new Fail("404", "短剧不存在");
        return d;
    }

    /** A seed drama as DramaRecord, with the owner's follow flag and last watch record. */
    private JsonObject drama(JsonObject d, String who) {
        int id = (int) num(d, "shortplayId");
        JsonObject v = dramaViews.getOrDefault(who, Map.of()).get(id);
        long total = num(d, "total"), index = v == null ? 0 : num(v, "index");
        return o("shortplayId", id, "title", str(d, "title"), "coverImage", str(d, "coverImage"), "total", total, "lastIndex", index,
                "lastViewDuration", v == null ? 0 : num(v, "viewDuration"), "progressPercent", total == 0 ? 0.0 : 100.0 * index / total,
                "isFinished", total > 0 && index >= total ? 1 : 0, "lastViewTime", v == null ? "" : str(v, "time"),
                "isFollowed", dramaFollows.getOrDefault(who, Map.of()).containsKey(id), "rankingType", "", "rankPosition", 0,
                "categoryName", str(d, "categoryName"), "type", str(d, "type"));
    }

    private static int removeAll(Map<Integer, ?> m, JsonArray ids) {
        int n = 0;
        if (m != null) for (JsonElement id : ids) if (m.remove(id.getAsInt()) != null) n++;
        return n;
    }

    private JsonObject upload(Ctx.Part p, String folder) {
        String url = s.account.store(p, folder);
        String name = url.substring(url.lastIndexOf('/') + 1);
        return o("fileName", name, "originalFileName", p.filename(), "fileUrl", url, "fileSize", p.data().length,
                "contentType", p.contentType().isEmpty() ? Media.type(name) : p.contentType(), "extension", name.substring(name.lastIndexOf('.') + 1), "uploadTime", now());
    }
}
