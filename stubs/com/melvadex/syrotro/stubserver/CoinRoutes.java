// Part of the backend stand-in (StubServer): gold coins (watch-time and per-video rewards with signed reports,
// withdraw, the new-user activity), star points (balance, bills, gold exchange, recharge orders), invite codes, the
// mall (products, orders, delivery addresses). Payment is never made here: an order
// stays unpaid until a test's own call to StubServer.markOrderPaid.
package com.melvadex.syrotro.stubserver;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

import static com.melvadex.syrotro.stubserver.StubServer.*;

final class CoinRoutes {
    static final String PRODUCT = "id,code,name,description,price:n,categoryId,categoryDesc,reward,availableQuantity,inventoryVersion,itemType:n,mainUrl,detailUrl,expireAt,quantity,saleNum:n";
    static final String ADDRESS = "id,userId,name,phoneNumber,area,address,isDefault:b,isDefaultKey,createdAt,updatedAt";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer s;
    private final Map<Long, List<JsonObject>> gold = new HashMap<>(), stars = new HashMap<>(), addresses = new HashMap<>();
    private final Map<Long, Set<String>> rewardedVids = new HashMap<>();
    private final Map<Long, Map<String, Long>> watched = new HashMap<>();
    private final Map<Long, Set<Long>> newUserDays = new HashMap<>();
    private final Map<Long, String> invitedBy = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>(), rechargeOrders = new HashMap<>();
    // Order statuses as the app reads them (OrderListAdapter): 1 paid, to ship; 2 shipped (deliverStatus 1); 3 received
    // (deliverStatus 2); 0 and 4 cancelled; 5 refunded. It has no status for an unpaid order, so one waits outside these.
    private static final int UNPAID = -1;

    CoinRoutes(StubServer s) {
        this.s = s;
        JsonObject seed = s.seed;

        // gold: watch time crossing the thresholds, once per video
        s.get("/activity/goldVideo/durationConfig", c -> shapeAll(objs(arr(seed, "durationConfig")), "duration:n,amt:n"));
        s.get("/activity/goldVideo/getDuration", c -> { long me = c.need(); return o("duration", today(me), "amt", todayGold(me, "duration")); });
        s.get("/activity/goldVideo/durationIsNeedReport", c -> o("isNeedReport", today(c.need()) < maxThreshold()));
        s.post("/activity/goldVideo/reportDuration", c -> {
            long me = c.need(), add = c.n("duration", 0);
            checkSign(c, c.s("duration") + c.s("timestamp"), "reportDuration", true);
            if (add <= 0) throw new Fail("400", "时长无效");
            long before = today(me), after = before + add;
            watched.computeIfAbsent(me, k -> new HashMap<>()).put(LocalDate.now().toString(), after);
            long credited = 0;
            for (JsonObject t : objs(arr(seed, "durationConfig")))
                if (before < num(t, "duration") && after >= num(t, "duration")) { credited += num(t, "amt"); addGold(me, num(t, "amt"), "duration"); }
            return String.valueOf(credited);
        });
        s.get("/activity/goldVideo/amountDetail", c -> amount(c.need(), c.s("vid")));
        s.post("/activity/goldVideo/amountReport", c -> {
            long me = c.need();
            String vid = c.s("vid");
            checkSign(c, vid + c.s("timestamp"), "amountReport", true);
            if (find(arr(seed, "videos"), "vid", vid) == null) throw new Fail("404", "视频不存在");
            if (rewardedVids.computeIfAbsent(me, k -> new HashSet<>()).add(vid)) addGold(me, num(seed, "videoReward"), "video");
            return amount(me, vid);
        });
        s.get("/device/gold/info", c -> { long me = c.need(); return o("totalAmt", sum(gold.get(me)), "todayAmt", todayGold(me, null)); });
        s.get("/device/gold/myIncome", c -> {
            long me = c.need();
            String y = LocalDate.now().minusDays(1).toString();
            long yesterday = gold.getOrDefault(me, List.of()).stream().filter(g -> num(g, "amt") > 0 && str(g, "createdAt").startsWith(y)).mapToLong(g -> num(g, "amt")).sum();
            long income = gold.getOrDefault(me, List.of()).stream().filter(g -> num(g, "amt") > 0).mapToLong(g -> num(g, "amt")).sum();
            return o("totalAmt", sum(gold.get(me)), "yesterdayIncome", yesterday, "totalIncome", income);
        });
        s.post("/device/gold/withdraw", c -> {
            long me = c.need();
            if (!s.account.wechatBound(me)) throw new Fail("WECHAT_UNBOUND", "请先绑定微信");
            double yuan;
            try { yuan = Double.parseDouble(c.s("withdrawAmt")); } catch (NumberFormatException e) { throw new Fail("400", "提现金额无效"); }
            long cost = Math.round(yuan * num(seed, "goldPerYuan"));
            if (cost <= 0) throw new Fail("400", "提现金额无效");
            if (sum(gold.get(me)) < cost) throw new Fail("GOLD_NOT_ENOUGH", "金币不足");
            addGold(me, -cost, "withdraw");
            return transfer("WD");
        });

        // new-user activity (three days from registration)
        s.get("/activity/newUserActivity/config", c -> shape(obj(seed, "newUserConfig"), "isEnable:b,firstDay:n,secondDay:n,thirdDay:n"));
        s.get("/activity/newUserActivity/detail", c -> {
            long me = c.need(), day = activityDay(me);
            return o("isNewUser", day >= 1 && day <= 3, "activityDays", day, "todayIsFinished", newUserDays.getOrDefault(me, Set.of()).contains(day));
        });
        s.post("/activity/newUserActivity/chargeGold", c -> {
            long me = c.need(), days = c.n("days", 0);
            checkSign(c, c.s("days") + c.s("type") + c.s("timestamp"), "chargeGold", false);
            if (days < 1 || days > 3 || days != activityDay(me)) throw new Fail("400", "不在活动时间内");
            if (!newUserDays.computeIfAbsent(me, k -> new HashSet<>()).add(days)) throw new Fail("400", "今日已领取");
            if (c.s("type").equals("gold")) {
                // firstDay is yuan (a Float in the app's NewUserConfig); secondDay and thirdDay are coins (Int there)
                double v = obj(seed, "newUserConfig").get(List.of("firstDay", "secondDay", "thirdDay").get((int) days - 1)).getAsDouble();
                addGold(me, days == 1 ? Math.round(v * num(seed, "goldPerYuan")) : Math.round(v), "new_user");
            }
            return true;
        });
        s.post("/activity/newUserActivity/transfer", c -> {
            long me = c.need();
            checkSign(c, c.s("type") + c.s("timestamp"), "transfer", false);
            if (activityDay(me) < 1 || activityDay(me) > 3) throw new Fail("400", "不在活动时间内");
            JsonObject r = transfer("NU");
            if (c.s("type").equals("cancel")) r.addProperty("state", "CANCELLED");
            else if (!s.account.wechatBound(me)) throw new Fail("WECHAT_UNBOUND", "请先绑定微信");
            return r;
        });

        // invite codes: each user's code comes from its id; one code per user, not one's own
        s.post("/activity/inviteActivity/submitCode", c -> {
            long me = c.need();
            String code = c.s("code").trim().toUpperCase();
            Long owner = s.users.keySet().stream().filter(id -> inviteCode(id).equals(code)).findFirst().orElse(null);
            if (owner == null) throw new Fail("400", "邀请码无效");
            if (owner == me) throw new Fail("400", "不能填写自己的邀请码");
            if (invitedBy.putIfAbsent(me, code) != null) throw new Fail("400", "已填写过邀请码");
            return true;
        });
        s.get("/activity/winningRecord/isWin", c -> {
            JsonObject a = shape(obj(obj(seed, "configs"), "prize-winner"), ConfigRoutes.ACTIVITY);
            a.addProperty("isWin", invitedBy.containsKey(c.need()));
            return a;
        });

        // star points
        s.get("/device/star/info", c -> {
            long me = c.need();
            long consume = stars.getOrDefault(me, List.of()).stream().filter(b -> num(b, "amt") < 0 && str(b, "createdAt").startsWith(LocalDate.now().toString()))
                    .mapToLong(b -> -num(b, "amt")).sum();
            return o("totalAmt", sum(stars.get(me)), "lockAmt", 0, "todayConsume", consume, "totalGold", sum(gold.get(me)));
        });
        s.post("/device/star/pageList", c -> {
            long me = c.need();
            Set<String> types = c.list("typeList").asList().stream().map(JsonElement::getAsString).collect(Collectors.toSet());
            if (!c.s("type").isEmpty()) types.add(c.s("type"));
            String from = c.s("createdAtBegin"), to = c.s("createdAtEnd");
            List<JsonObject> l = stars.getOrDefault(me, List.of()).stream().filter(b -> (types.isEmpty() || types.contains(str(b, "type")))
                    && (from.isEmpty() || str(b, "createdAt").compareTo(from) >= 0) && (to.isEmpty() || str(b, "createdAt").compareTo(to) <= 0))
                    .sorted(Comparator.comparingLong((JsonObject b) -> num(b, "id")).reversed()).collect(Collectors.toList());
            return pageData(l, c.n("pageNum", 1), c.n("pageSize", 20), null);
        });
        s.post("/device/gold/exchangeStar", c -> {
            long me = c.need(), amt = c.n("amt", 0), per = num(seed, "goldPerStar");
            checkSign(c, c.s("amt") + c.s("timestamp"), "exchangeStar", false);
            // amt counts the stars bought; each costs goldPerStar gold.
            if (amt <= 0) throw new Fail("400", "兑换数量须大于0");
            if (sum(gold.get(me)) < amt * per) throw new Fail("GOLD_NOT_ENOUGH", "金币不足");
            addGold(me, -amt * per, "exchange_star");
            addStars(me, amt, "gold_exchange");
            JsonObject r = transfer("EX");
            r.addProperty("state", "SUCCESS");
            return r;
        });
        s.get("/mall/starRechargeOrder/products", c -> shapeAll(filter(arr(seed, "starProducts"), p -> str(p, "productType").equals(c.s("productType")))
                .stream().sorted(Comparator.comparingLong(p -> num(p, "sortOrder"))).toList(),
                "id:n,productCode,productName,productType,price,starPoint:n,status:n,sortOrder:n,coinCost:n,memberBonusStar:n"));
        s.post("/mall/starRechargeOrder/create", c -> {
            long me = c.need();
            JsonObject p = find(arr(seed, "starProducts"), "productCode", c.s("productCode"));
            if (p == null) throw new Fail("404", "商品不存在");
            String no = "SR" + s.nextId();
            rechargeOrders.put(no, o("orderNo", no, "uid", me, "productCode", str(p, "productCode"), "paid", false, "createdAt", now()));
            return payParams(no);
        });

        // mall
        s.get("/mall/product-categories/listAll", c -> shapeAll(objs(arr(seed, "categories")), "id,name,createdAt,updatedAt,isDeleted"));
        s.post("/mall/product/pageQuery", c -> {
            String name = c.s("productName"), cat = c.s("categoryId"), status = c.s("status");
            List<JsonObject> l = filter(arr(seed, "products"), p -> name.isEmpty() ? cat.isEmpty() || str(p, "categoryId").equals(cat) : str(p, "name").contains(name))
                    .stream().filter(p -> status.isEmpty() || str(p, "status").equals(status)).map(this::product).collect(Collectors.toList());
            JsonObject pg = pageData(l, c.n("pageNo", 1), c.n("pageSize", 20), null);
            return o("pageNo", pg.get("pageNo"), "pageSize", pg.get("pageSize"), "pages", pg.get("pages"), "list", pg.get("list"));
        });
        s.get("/mall/product/getProductById", c -> product(productSeed(c.s("id"))));
        s.get("/mall/product/generateSharePassword", c -> Base64.getEncoder().encodeToString(
                (c.base() + "/h5/product?product_id=" + str(productSeed(c.s("id")), "id")).getBytes(StandardCharsets.UTF_8)));
        s.post("/mall/order/create", c -> {
            long me = c.need(), qty = Math.max(1, c.n("quantity", 1));
            JsonObject p = productSeed(c.s("productId"));
            JsonObject addr = addresses.getOrDefault(me, List.of()).stream().filter(a -> str(a, "id").equals(c.s("addressId"))).findFirst()
                    .orElseThrow(() -> new Fail("400", "请选择收货地址"));
            String no = "MO" + s.nextId();
            double total = Math.round(p.get("price").getAsDouble() * qty * 100) / 100.0;
            LocalDateTime created = LocalDateTime.now();
            orders.put(no, o("id", s.nextId(), "orderNo", no, "productId", num(p, "id"), "productName", str(p, "name"), "productDescription", str(p, "description"),
                    "productImage", str(p, "mainUrl"), "productImages", List.of(str(p, "mainUrl")), "productCode", str(p, "code"), "productPrice", p.get("price"),
                    "quantity", qty, "totalPrice", total, "receiverName", str(addr, "name"), "receiverPhone", str(addr, "phoneNumber"),
                    "receiverAddress", str(addr, "area") + str(addr, "address"), "logisticsNo", "", "logisticsCompany", "", "userId", me,
                    "sourceType", c.n("sourceType", 0), "totalAmount", total, "discountAmount", 0, "payAmount", Math.round(total * 100), "refundAmount", 0,
                    "payOrderNo", "", "payChannel", "wechat", "payStatus", 0, "payTime", "", "deliverStatus", 0, "deliverTime", "", "receiveTime", "",
                    "refundStatus", 0, "refundReason", "", "refundTime", "", "rewardPoints", 0, "rewardStatus", 0, "rewardTime", "", "orderStatus", UNPAID,
                    "cancelTime", "", "expireTime", created.plusMinutes(c.n("expireMinutes", 30)).format(TIME), "isDeleted", 0, "remark", c.s("remark"),
                    "createTime", created.format(TIME), "updateTime", created.format(TIME)));
            return payParams(no);
        });
        s.get("/mall/order/payStatus/{orderNo}", c -> order(c.need(), c.s("orderNo")));
        s.post("/pay/order/query", c -> {
            Set<String> ids = c.json().entrySet().stream().map(e -> e.getValue().getAsString()).collect(Collectors.toSet());
            return orders.values().stream().anyMatch(o -> (ids.contains(str(o, "id")) || ids.contains(str(o, "orderNo"))) && num(o, "payStatus") == 1);
        });
        s.post("/mall/order/page", c -> {
            long me = c.need();
            Set<Long> st = c.list("orderStatusList").asList().stream().map(JsonElement::getAsLong).collect(Collectors.toSet());
            String name = c.s("productName");
            List<JsonObject> l = new ArrayList<>(orders.keySet()).stream().map(no -> order(me, no, false)).filter(Objects::nonNull)
                    .filter(o -> (st.isEmpty() || st.contains(num(o, "orderStatus"))) && (name.isEmpty() || str(o, "productName").contains(name)))
                    .sorted(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed()).collect(Collectors.toList());
            JsonObject pg = pageData(l, c.n("pageNum", 1), c.n("pageSize", 10), null);
            pg.remove("hasNextPage");
            return pg;
        });
        s.post("/mall/order/confirmReceipt/{orderNo}", c -> {
            JsonObject o = order(c.need(), c.s("orderNo"));
            if (num(o, "orderStatus") != 2) throw new Fail("400", "订单当前不可确认收货");
            JsonObject stored = orders.get(c.s("orderNo"));
            stored.addProperty("orderStatus", 3);
            stored.addProperty("deliverStatus", 2);
            stored.addProperty("receiveTime", now());
            stored.addProperty("updateTime", now());
            return true;
        });

        // delivery addresses: one default per user
        s.post("/user/deliveryAddress/list", c -> {
            List<JsonObject> l = new ArrayList<>(addresses.getOrDefault(c.need(), List.of()));
            l.sort(Comparator.comparing((JsonObject a) -> !a.get("isDefault").getAsBoolean()).thenComparing(a -> str(a, "updatedAt"), Comparator.reverseOrder()));
            return shapeAll(l, ADDRESS);
        });
        s.post("/user/deliveryAddress/save", c -> saveAddress(c, null));
        s.post("/user/deliveryAddress/update", c -> saveAddress(c, c.s("id")));
        s.post("/user/deliveryAddress/batchDelete", c -> {
            Set<String> ids = c.list("ids").asList().stream().map(JsonElement::getAsString).collect(Collectors.toSet());
            return addresses.getOrDefault(c.need(), new ArrayList<>()).removeIf(a -> ids.contains(str(a, "id")));
        });
    }

    /** Marks a mall order paid (then to ship) or a star recharge paid (stars or membership credited). */
    boolean markPaid(String orderNo) {
        JsonObject o = orders.get(orderNo);
        if (o != null && num(o, "payStatus") == 0) {
            o.addProperty("payStatus", 1);
            o.addProperty("orderStatus", 1);
            o.addProperty("payTime", now());
            o.addProperty("payOrderNo", "PAY" + orderNo);
            JsonObject p = find(arr(s.seed, "products"), "id", str(o, "productId"));
            if (p != null && num(p, "reward") > 0) addGold(num(o, "userId"), num(p, "reward") * num(o, "quantity"), "mall_reward");
            return true;
        }
        JsonObject r = rechargeOrders.get(orderNo);
        if (r == null || r.get("paid").getAsBoolean()) return false;
        r.addProperty("paid", true);
        JsonObject p = find(arr(s.seed, "starProducts"), "productCode", str(r, "productCode"));
        long uid = num(r, "uid");
        if (str(p, "productType").equals("MEMBERSHIP")) {
            JsonObject u = s.user(uid);
            String cur = str(u, "memberExpireTime");
            LocalDateTime from = cur.isEmpty() || LocalDateTime.parse(cur, TIME).isBefore(LocalDateTime.now()) ? LocalDateTime.now() : LocalDateTime.parse(cur, TIME);
            u.addProperty("memberExpireTime", from.plusDays(num(p, "memberDays")).format(TIME));
            if (num(p, "memberBonusStar") > 0) addStars(uid, num(p, "memberBonusStar"), "member_return");
        } else addStars(uid, num(p, "starPoint"), "recharge");
        return true;
    }

    /** Debits stars for a generation (picture, music, video); refused when the balance is short. */
    void spendStars(long uid, long amt, String type) {
        if (amt <= 0) return;
        if (sum(stars.get(uid)) < amt) throw new Fail("STAR_NOT_ENOUGH", "星币不足");
        addStars(uid, -amt, type);
    }

    static String inviteCode(long uid) { return Long.toString(uid, 36).toUpperCase(); }

    private JsonObject payParams(String no) {
        JsonObject pay = obj(s.seed, "pay");
        String nonce = md5(no).substring(0, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
        return o("orderNo", no, "prepayId", "wx" + md5(no + "prepay").substring(0, 28), "appId", str(pay, "appId"), "mchId", str(pay, "mchId"),
                "nonceStr", nonce, "packageStr", "Sign=WXPay", "signType", "MD5", "signValue", md5(no + nonce + ts).toUpperCase(), "signTime", ts);
    }

    private static JsonObject transfer(String prefix) {
        String no = prefix + System.nanoTime();
        return o("outBillNo", no, "transferBillNo", "T" + md5(no).substring(0, 20), "createTime", now(), "state", "WAIT_USER_CONFIRM",
                "packageInfo", md5(no + "package"));
    }

    /** The order as its owner sees it; to ship (1) becomes to receive (2) once the seed's shipping delay has passed. */
    private JsonObject order(long me, String no) {
        JsonObject o = order(me, no, true);
        return o;
    }

    private JsonObject order(long me, String no, boolean strict) {
        JsonObject o = orders.get(no);
        if (o == null || num(o, "userId") != me) { if (strict) throw new Fail("404", "订单不存在"); return null; }
        if (num(o, "orderStatus") == 1 && LocalDateTime.parse(str(o, "payTime"), TIME).plusSeconds(num(s.seed, "shipAfterSeconds")).isBefore(LocalDateTime.now())) {
            o.addProperty("orderStatus", 2);
            o.addProperty("deliverStatus", 1);
            o.addProperty("deliverTime", now());
            o.addProperty("logisticsCompany", str(obj(s.seed, "pay"), "logisticsCompany"));
            o.addProperty("logisticsNo", "SF" + md5(no).substring(0, 12).toUpperCase());
        }
        return o.deepCopy();
    }

    private JsonObject productSeed(String id) {
        JsonObject p = find(arr(s.seed, "products"), "id", id);
        if (p == null) throw new Fail("404", "商品不存在");
        return p;
    }

    private JsonObject product(JsonObject p) {
        JsonObject r = shape(p, PRODUCT);
        long sold = orders.values().stream().filter(o -> str(o, "productId").equals(str(p, "id")) && num(o, "payStatus") == 1).mapToLong(o -> num(o, "quantity")).sum();
        r.addProperty("saleNum", num(p, "saleNum") + sold);
        r.addProperty("availableQuantity", String.valueOf(Math.max(0, num(p, "availableQuantity") - sold)));
        r.remove("status");
        return r;
    }

    private JsonObject saveAddress(Ctx c, String id) {
        long me = c.need();
        List<JsonObject> l = addresses.computeIfAbsent(me, k -> new ArrayList<>());
        if (c.s("name").isBlank() || !c.s("phoneNumber").matches("1\\d{10}") || c.s("address").isBlank()) throw new Fail("400", "请填写完整的收货信息");
        JsonObject a = id == null ? null : l.stream().filter(x -> str(x, "id").equals(id)).findFirst().orElseThrow(() -> new Fail("404", "地址不存在"));
        if (a == null) { a = o("id", String.valueOf(s.nextId()), "userId", String.valueOf(me), "createdAt", now()); l.add(a); }
        boolean def = c.b("isDefault") || l.size() == 1;
        if (def) l.forEach(x -> { x.addProperty("isDefault", false); x.addProperty("isDefaultKey", "0"); });
        a.addProperty("name", c.s("name"));
        a.addProperty("phoneNumber", c.s("phoneNumber"));
        a.addProperty("area", c.s("area"));
        a.addProperty("address", c.s("address"));
        a.addProperty("isDefault", def);
        a.addProperty("isDefaultKey", def ? "1" : "0");
        a.addProperty("updatedAt", now());
        return shape(a, ADDRESS);
    }

    private void checkSign(Ctx c, String signed, String which, boolean upper) {
        long ts = c.n("timestamp", 0);
        if (ts < 1_000_000_000_000L) ts *= 1000;
        if (Math.abs(System.currentTimeMillis() - ts) > 10 * 60_000) throw new Fail("SIGN_ERROR", "请求已过期");
        String want = md5(signed + str(obj(s.seed, "signSalts"), which));
        if (!want.equalsIgnoreCase(c.s("sign"))) throw new Fail("SIGN_ERROR", "签名错误");
    }

    private long today(long me) { return watched.getOrDefault(me, Map.of()).getOrDefault(LocalDate.now().toString(), 0L); }

    private long maxThreshold() { return objs(arr(s.seed, "durationConfig")).stream().mapToLong(t -> num(t, "duration")).max().orElse(0); }

    private long todayGold(long me, String type) {
        return gold.getOrDefault(me, List.of()).stream().filter(g -> num(g, "amt") > 0 && (type == null || str(g, "type").equals(type))
                && str(g, "createdAt").startsWith(LocalDate.now().toString())).mapToLong(g -> num(g, "amt")).sum();
    }

    private JsonObject amount(long me, String vid) {
        long per = num(s.seed, "videoReward");
        return o("amount", per, "viewedAmount", todayGold(me, "video"), "amt", per, "isReported", rewardedVids.getOrDefault(me, Set.of()).contains(vid));
    }

    private long activityDay(long me) {
        String created = str(s.user(me), "createdAt");
        if (created.isEmpty()) return 0;
        return java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(created.substring(0, 10)), LocalDate.now()) + 1;
    }

    private static long sum(List<JsonObject> l) { return l == null ? 0 : l.stream().mapToLong(x -> num(x, "amt")).sum(); }

    private void addGold(long uid, long amt, String type) {
        gold.computeIfAbsent(uid, k -> new ArrayList<>()).add(o("amt", amt, "type", type, "createdAt", now()));
    }

    private void addStars(long uid, long amt, String type) {
        List<JsonObject> l = stars.computeIfAbsent(uid, k -> new ArrayList<>());
        long id = s.nextId();
        l.add(o("id", id, "uid", String.valueOf(uid), "amt", amt, "availableAmt", sum(l) + amt, "lockAmt", 0,
                "expireDate", LocalDate.now().plusYears(1).toString(), "type", type, "detailSn", "SB" + id, "lockUuid", null, "lockContent", null,
                "isDisplay", "1", "confirmResult", null, "reserve", "", "createdAt", now(), "updatedAt", now(),
                "typeName", str(obj(s.seed, "starBillTypes"), type)));
    }
}
