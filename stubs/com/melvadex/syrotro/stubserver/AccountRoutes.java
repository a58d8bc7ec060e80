// Part of the backend stand-in (StubServer): accounts and what hangs on a user: SMS-code and one-click login,
// profile, account deletion, follows, WeChat binding, favourites sync and browsing-history sync.
package com.melvadex.syrotro.stubserver;

import com.google.gson.*;

import java.security.SecureRandom;
import java.util.*;
import java.util.stream.Collectors;

import static com.melvadex.syrotro.stubserver.StubServer.*;

/**
 * Codes, follows, WeChat bindings, favourites and history are held only in this object's in-memory
 * maps, so they are all lost when the process stops, unlike a real account backend, which keeps
 * them in storage.
 */
final class AccountRoutes {
    private static final long CODE_TTL_MS = 5 * 60_000;
    static final String HISTORY = "id:n,title,visitTime,uid:n,source,bizType:n,recordId";
    static final String FAVORITE = "contentType,bizId,title,cover,bookmarkUrl,authorId:n,syncVersion:n,sourceDeviceId,isDeleted:n";

    private final StubServer s;
    private final SecureRandom random = new SecureRandom();
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTime = new HashMap<>();
    final Map<Long, Map<Long, String>> follows = new HashMap<>();
    private final Map<Long, JsonObject> wechat = new HashMap<>();
    private final Map<Long, Map<String, JsonObject>> favorites = new HashMap<>();
    private final Map<Long, Long> favoriteVersion = new HashMap<>();
    private final Map<Long, List<JsonObject>> history = new HashMap<>();
    private long historySeq;

    AccountRoutes(StubServer s) {
        this.s = s;
        s.post("/user/auth/sendSmsCode", c -> { sendCode(phone(c.s("phoneNumber"))); return "发送成功"; });
        s.post("/user/auth/loginBySms", c -> {
            String phone = phone(c.s("phoneNumber"));
            checkCode(phone, c.s("code"));
            return login(phone);
        });
        s.post("/user/auth/mobileLogin", c -> {
            String t = c.s("accessToken").trim();
            if (t.isEmpty()) throw new Fail("400", "一键登录令牌为空");
            // the carrier would tell the phone behind the token; here it is derived from the token
            String digits = new java.math.BigInteger(md5(t), 16).toString().substring(0, 10);
            return login("1" + digits);
        });
        s.post("/user/auth/loginOut", c -> { c.need(); s.tokens.remove(c.token); return "退出成功"; });
        s.post("/user/usersEntity/lastLogin", c -> {
            JsonObject u = s.user(c.need());
            u.addProperty("lastLoginTime", now());
            return o("id", num(u, "userId"), "nickname", str(u, "nickname"));
        });
        s.get("/user/usersEntity/info", c -> {
            JsonObject u = s.user(c.need());
            return o("id", str(u, "userId"), "nickname", str(u, "nickname"), "introduction", str(u, "introduction"), "avatar", str(u, "avatar"),
                    "lastNicknameUpdate", str(u, "lastNicknameUpdate"), "isActive", !u.has("deleteApplied"), "memberExpireTime", str(u, "memberExpireTime"));
        });
        s.get("/user/usersEntity/avatar", c -> str(s.user(c.need()), "avatar"));
        s.post("/user/usersEntity/upload", c -> {
            long uid = c.need();
            Ctx.Part f = c.files().stream().findFirst().orElseThrow(() -> new Fail("400", "请选择图片"));
            s.user(uid).addProperty("avatar", store(f, "avatar-" + uid));
            return true;
        });
        s.post("/user/usersEntity/updateUserInfo", c -> {
            JsonObject u = s.user(c.need());
            String nick = c.s("nickname").trim();
            if (!nick.isEmpty() && !nick.equals(str(u, "nickname"))) { u.addProperty("nickname", nick); u.addProperty("lastNicknameUpdate", now()); }
            if (!c.s("introduction").isEmpty()) u.addProperty("introduction", c.s("introduction")); // a field sent empty stays as it was
            return true;
        });
        s.post("/user/usersEntity/deleteSendCode", c -> { sendCode("del:" + str(s.user(c.need()), "phone")); return "发送成功"; });
        s.get("/user/usersEntity/deleteRecord", c -> {
            JsonObject u = s.user(c.need());
            return o("code", u.has("deleteApplied") ? "1" : "0", "name", str(u, "nickname"));
        });
        s.post("/user/usersEntity/delete", c -> {
            JsonObject u = s.user(c.need());
            checkCode("del:" + str(u, "phone"), c.s("code"));
            u.addProperty("deleteApplied", now());
            return "注销申请已提交";
        });

        // profiles and follows
        s.get("/content/userHome/userLoginHome", c -> {
            JsonObject u = s.user(c.need());
            return o("userId", num(u, "userId"), "nickname", str(u, "nickname"), "avatarUrl", str(u, "avatar"), "introduction", str(u, "introduction"),
                    "ipAddr", str(s.seed, "ipLocation"));
        });
        s.get("/content/userHome/kolUserHome/{kolUserId}", c -> {
            long id = c.n("kolUserId", 0);
            JsonObject u = profile(id, c.uid());
            u.addProperty("totalLikeCount", s.content.likesOfAuthor(id));
            u.addProperty("ipAddr", str(s.seed, "ipLocation"));
            u.addProperty("isFollow", u.remove("isFollowed").getAsBoolean());
            return u;
        });
        s.post("/content/user/follow/followUser", c -> {
            long me = c.need(), id = c.n("followeeId", 0);
            if (s.user(id) == null) throw new Fail("404", "用户不存在");
            if (id == me) throw new Fail("400", "不能关注自己");
            if (follows.computeIfAbsent(me, k -> new LinkedHashMap<>()).putIfAbsent(id, now()) != null) throw new Fail("FOLLOW_ERROR", "已经关注过了");
            return true;
        });
        s.delete("/content/user/follow/unfollowUser/{followeeId}", c -> {
            if (follows.getOrDefault(c.need(), Map.of()).remove(c.n("followeeId", 0)) == null) throw new Fail("400", "未关注该用户");
            return true;
        });
        s.get("/content/user/follow/following", c -> {
            long me = c.need();
            List<JsonObject> l = new ArrayList<>();
            follows.getOrDefault(me, Map.of()).entrySet().stream().sorted(Map.Entry.<Long, String>comparingByValue().reversed()).forEach(e -> {
                JsonObject p = profile(e.getKey(), me);
                p.addProperty("isMutual", follows.getOrDefault(e.getKey(), Map.of()).containsKey(me));
                p.addProperty("followTime", e.getValue());
                l.add(p);
            });
            return pageData(l, c.n("pageNum", 1), c.n("pageSize", 20), null);
        });

        // WeChat binding (any OAuth code binds; the openId is derived from it)
        s.post("/user/wechatBind/bind", c -> {
            long uid = c.need();
            if (c.s("code").isBlank()) throw new Fail("400", "授权码为空");
            String open = "o" + md5(c.s("code")).substring(0, 16);
            wechat.put(uid, o("id", nextIdOf(), "userId", uid, "openId", open, "unionId", "u" + open, "appType", "app",
                    "nickname", str(s.user(uid), "nickname"), "avatar", str(s.user(uid), "avatar"), "bindTime", now(), "isDeleted", 0,
                    "createdTime", now(), "updatedTime", now()));
            return true;
        });
        s.post("/user/wechatBind/unbind", c -> { if (wechat.remove(c.need()) == null) throw new Fail("400", "未绑定微信"); return true; });
        s.get("/user/wechatBind/binding-status", c -> wechat.get(c.need()));

        // favourites sync: last writer wins on syncVersion; tombstones stay; pull answers what changed since a version
        s.post("/content/userCollection/sync", c -> {
            long uid = c.need();
            if (c.s("syncStage").equals("PUSH")) for (JsonObject r : objs(c.list("records"))) upsertFavorite(uid, r, c.deviceId);
            return true;
        });
        s.post("/content/userCollection/pushDaily", c -> {
            long uid = c.need();
            for (JsonObject r : objs(c.list("records"))) upsertFavorite(uid, r, c.deviceId);
            return true;
        });
        s.get("/content/userCollection/pull", c -> {
            long uid = c.need(), since = c.n("sinceVersion", 0);
            List<JsonObject> l = favorites.getOrDefault(uid, Map.of()).values().stream().filter(r -> num(r, "serverVersion") > since)
                    .sorted(Comparator.comparingLong(r -> num(r, "serverVersion"))).collect(Collectors.toList());
            JsonArray a = new JsonArray();
            for (JsonObject r : l) { JsonObject x = shape(r, FAVORITE); x.remove("serverVersion"); a.add(x); }
            return o("lastSyncVersion", favoriteVersion.getOrDefault(uid, since), "records", a);
        });
        s.post("/content/userCollection/getCountAndAuthor", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject q : objs(c.jsonArray())) {
                String target = str(q, "targetId");
                long n = favorites.values().stream().filter(m -> m.values().stream().anyMatch(r -> str(r, "bizId").equals(target) && num(r, "isDeleted") == 0)).count();
                JsonObject author = s.user(num(q, "authorId"));
                a.add(o("targetId", target, "num", n, "nickName", author == null ? "" : str(author, "nickname")));
            }
            return a;
        });

        // browsing history: three writers name the fields three ways; stored and answered in HistoryData's names
        s.post("/content/view-history/push", c -> {
            long uid = c.need();
            for (JsonObject r : objs(c.list("insertedList"))) pushHistory(uid, r);
            return true;
        });
        s.get("/content/view-history/pageQuery", c -> {
            String title = c.s("title"), type = c.s("bizType");
            List<JsonObject> l = history.getOrDefault(c.need(), List.of()).stream()
                    .filter(h -> (type.isEmpty() || str(h, "bizType").equals(type)) && (title.isEmpty() || str(h, "title").contains(title)))
                    .sorted(Comparator.comparing((JsonObject h) -> str(h, "visitTime")).reversed()).collect(Collectors.toList());
            return records(l, c.n("pageNum", 1), c.n("pageSize", 20), HISTORY);
        });
        s.post("/content/view-history/del", c -> {
            Set<String> ids = c.list("deleteIdList").asList().stream().map(JsonElement::getAsString).collect(Collectors.toSet());
            history.getOrDefault(c.need(), new ArrayList<>()).removeIf(h -> ids.contains(str(h, "id")));
            return true;
        });
        s.delete("/content/view-history/delAll", c -> { history.remove(c.need()); return true; });
        s.delete("/content/view-history/delByType", c -> {
            String t = c.s("ByzType");
            history.getOrDefault(c.need(), new ArrayList<>()).removeIf(h -> str(h, "bizType").equals(t));
            return true;
        });
    }

    private long nextIdOf() { return s.nextId(); }

    private static String phone(String p) {
        if (!p.matches("1\\d{10}")) throw new Fail("400", "手机号格式不正确");
        return p;
    }

    private void sendCode(String key) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(key, code);
        codeTime.put(key, System.currentTimeMillis());
        // No text message is sent, unlike the real SMS service: the six-digit code only goes to
        // the server's standard output, so the console is the only place to read it before it
        // expires.
        System.out.println("[stub-server] sms code for " + key + ": " + code);
    }

    private void checkCode(String key, String code) {
        String want = codes.get(key);
        if (want == null || System.currentTimeMillis() - codeTime.get(key) > CODE_TTL_MS) throw new Fail("400", "验证码已过期，请重新获取");
        if (!want.equals(code.trim())) throw new Fail("400", "验证码错误");
        codes.remove(key);
    }

    private JsonObject login(String phone) {
        JsonObject u = s.users.values().stream().filter(x -> str(x, "phone").equals(phone) && !x.has("deleteApplied")).findFirst().orElse(null);
        boolean created = u == null;
        if (created) {
            long id = s.nextId();
            u = o("userId", id, "phone", phone, "nickname", phone.substring(phone.length() - 4), "introduction", "", "avatar", "",
                    "lastNicknameUpdate", "", "memberExpireTime", "", "createdAt", now());
            s.users.put(id, u);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, num(u, "userId"));
        return o("token", token, "phoneNumber", phone, "newUser", created);
    }

    /** A user as others see it (FollowUser / KolUserInfo fields). */
    JsonObject profile(long id, Long viewer) {
        JsonObject u = s.user(id);
        if (u == null) throw new Fail("404", "用户不存在");
        long followers = follows.values().stream().filter(m -> m.containsKey(id)).count();
        return o("userId", id, "nickname", str(u, "nickname"), "avatarUrl", str(u, "avatar"), "introduction", str(u, "introduction"),
                "followerCount", followers, "followingCount", follows.getOrDefault(id, Map.of()).size(),
                "isFollowed", viewer != null && follows.getOrDefault(viewer, Map.of()).containsKey(id),
                "isMutual", false, "followTime", "", "status", u.has("deleteApplied") ? "2" : "1");
    }

    boolean wechatBound(long uid) { return wechat.containsKey(uid); }

    boolean follows(Long viewer, long id) { return viewer != null && follows.getOrDefault(viewer, Map.of()).containsKey(id); }

    String store(Ctx.Part f, String prefix) {
        String ext = f.filename().contains(".") ? f.filename().substring(f.filename().lastIndexOf('.')) : ".png";
        String name = prefix + "-" + s.nextId() + ext;
        s.files.put(name, f.data());
        return "/files/" + name;
    }

    private void upsertFavorite(long uid, JsonObject r, String device) {
        Map<String, JsonObject> m = favorites.computeIfAbsent(uid, k -> new HashMap<>());
        String key = str(r, "contentType") + ":" + str(r, "bizId");
        JsonObject old = m.get(key);
        if (old != null && num(old, "syncVersion") > num(r, "syncVersion")) return;
        long v = Math.max(favoriteVersion.getOrDefault(uid, 0L) + 1, System.currentTimeMillis());
        favoriteVersion.put(uid, v);
        JsonObject x = shape(r, FAVORITE);
        if (str(x, "sourceDeviceId").isEmpty()) x.addProperty("sourceDeviceId", device);
        x.addProperty("serverVersion", v);
        m.put(key, x);
    }

    private static String first(JsonObject r, String... keys) {
        for (String k : keys) if (r.has(k) && !r.get(k).isJsonNull() && !str(r, k).isEmpty()) return str(r, k);
        return "";
    }

    private void pushHistory(long uid, JsonObject r) {
        List<JsonObject> l = history.computeIfAbsent(uid, k -> new ArrayList<>());
        String type = first(r, "bizType", "contentType", "type", "sourceType"), recordId = first(r, "recordId", "identifyId", "sourceId");
        l.removeIf(h -> str(h, "bizType").equals(type) && str(h, "recordId").equals(recordId));
        if (!first(r, "deleteTime").isEmpty()) return;
        JsonObject h = o("id", ++historySeq, "title", first(r, "title"), "visitTime", first(r, "visitTime", "recordTime", "viewTime", "createdAt"),
                "uid", uid, "source", first(r, "source", "contentJson"), "bizType", type.matches("\\d{1,9}") ? Integer.parseInt(type) : 0,
                "recordId", recordId);
        if (str(h, "visitTime").isEmpty()) h.addProperty("visitTime", now());
        l.add(h);
    }
}
