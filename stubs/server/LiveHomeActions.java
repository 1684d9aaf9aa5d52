// Part of the backend replacement (stubs/server): a stand-in for the app's HTTP API, see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Going live (ApplyLiveVideoApi: the anchor's status, the real-name application, starting or
 * booking a live, a booked live's details), the goods an anchor picks for their lives (LiveGoodsApi), the user's followed anchors and fans (MyLiveApi), and
 * file uploads (UploadApi). Anchors are the table anchors (userId, userName, avatar, state "4"
 * blacklisted / "7" disabled); an anchor application waits in live_auth (userId, realName, idCard,
 * positive, status "5" under review / "6" rejected, msg) until it is reviewed. A live is a row of
 * live_rooms (see LiveActions), created here by live/start_live. The goods an anchor shows in
 * their lives are live_goods (userId, goodsId).
 */
public final class LiveHomeActions {

    private LiveHomeActions() {
    }

    public static void register(BackendServer server) {
        server.on("upload/upload", LiveHomeActions::upload);
        server.on("live/get_anchorIs_live", LiveHomeActions::anchorStatus);
        server.on("live/submit_authenticate", LiveHomeActions::submitAuthenticate);
        server.on("live/detection", LiveHomeActions::detection);
        server.on("live/anew_connection", call -> MallActions.links(startData(ownRoom(call, call.str("")))));
        server.on("live/get_last_liveroom_cover", LiveHomeActions::lastCover);
        server.on("live/start_live", LiveHomeActions::startLive);
        server.on("live/get_is_reserve_live_info", LiveHomeActions::reserveInfo);
        server.on("live/set_start_live", LiveHomeActions::setStartLive);
        server.on("live/get_anchor_recommend_list", LiveHomeActions::goodsSearch);
        server.on("live/add_goods", call -> showGoods(call, true));
        server.on("live/del_goods", call -> showGoods(call, false));
        server.on("live/follow_anchor_list", call -> focusList(call, "userId", call.user().get("userId").getAsString(), "anchorId"));
        server.on("live/anchor_fans_list", call -> focusList(call, "anchorId", call.str("anchorId"), "userId"));
    }

    /** Keeps each uploaded file (img, img0, img1, ...) and answers the addresses it is served under. */
    static Object upload(BackendServer.Call call) {
        call.user();
        if (call.files.isEmpty()) {
            throw new BackendServer.Refused(1, "请选择图片");
        }
        JsonArray urls = new JsonArray();
        for (String field : new TreeSet<>(call.files.keySet())) {
            JsonObject file = new JsonObject();
            file.addProperty("url", "img/upload/" + call.str("type") + "_" + call.store.nextId() + ".jpg");
            file.addProperty("size", call.files.get(field).length);
            call.store.table("uploads").add(file);
            call.store.files.put(file.get("url").getAsString(), call.files.get(field));
            urls.add(file.get("url"));
        }
        return MallActions.links(urls);
    }

    /** The status code that routes the go-live entry (see AnchorLivesItem), with the review's message. */
    static Object anchorStatus(BackendServer.Call call) {
        JsonObject user = call.user();
        String userId = user.get("userId").getAsString();
        JsonObject anchor = call.store.find("anchors", "userId", userId);
        JsonObject data = new JsonObject();
        data.addProperty("msg", "");
        if (anchor == null) {
            JsonObject apply = call.store.find("live_auth", "userId", userId);
            data.addProperty("status", apply == null ? "0" : apply.get("status").getAsString());
            if (apply != null) {
                data.add("msg", apply.get("msg"));
            }
        } else if (!str(anchor, "state").isEmpty()) {
            data.addProperty("status", str(anchor, "state"));
        } else if (user.get("userRank").getAsInt() != 2) {
            data.addProperty("status", "2");
        } else if (user.get("shopKeeperExpire").getAsBoolean()) {
            data.addProperty("status", "3");
        } else {
            data.addProperty("status", "1");
        }
        return data;
    }

    /** Files the user's real-name application for review (again, after a rejection). */
    static Object submitAuthenticate(BackendServer.Call call) {
        String userId = call.user().get("userId").getAsString();
        if (call.store.find("anchors", "userId", userId) != null) {
            throw new BackendServer.Refused(1, "您已是主播");
        }
        String idCard = call.str("idCard");
        if (call.str("realName").isEmpty() || idCard.length() < 15 || idCard.length() > 20 || call.str("positive").isEmpty()) {
            throw new BackendServer.Refused(1, "请填写完整的认证信息");
        }
        call.store.table("live_auth").removeIf(row -> row.get("userId").getAsString().equals(userId));
        JsonObject apply = new JsonObject();
        apply.addProperty("userId", userId);
        apply.addProperty("realName", call.str("realName"));
        apply.addProperty("idCard", idCard);
        apply.addProperty("positive", call.str("positive"));
        apply.addProperty("status", "5");
        apply.addProperty("msg", "您的主播认证申请已提交，正在审核中，请耐心等待");
        call.store.table("live_auth").add(apply);
        return "";
    }

    /** status "1" and its id when the anchor's live was broken off, "2" when they have booked one, else "0". */
    static Object detection(BackendServer.Call call) {
        String userId = call.user().get("userId").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("status", "0");
        data.addProperty("id", "");
        for (JsonObject room : call.store.table("live_rooms")) {
            if (room.get("userId").getAsString().equals(userId) && "0".equals(str(room, "liveEndStatus"))) {
                data.addProperty("status", "1".equals(str(room, "isReserve")) ? "2" : "1");
                data.add("id", room.get("id"));
            }
        }
        return data;
    }

    /** The cover of the last live of the anchor (userId: the user or, on a booking's page, its anchor), or "" before their first. */
    static Object lastCover(BackendServer.Call call) {
        String userId = call.str("userId");
        String cover = "";
        for (JsonObject room : call.store.table("live_rooms")) {
            if (room.get("userId").getAsString().equals(userId)) {
                cover = str(room, "cover");
            }
        }
        return MallActions.links(new JsonPrimitive(cover));
    }

    /**
     * An approved anchor starts a live now (isReserve "0") or books one (isReserve "1", reserveTime
     * in seconds, not past); a liveId of their own booking is moved to the new time.
     */
    static Object startLive(BackendServer.Call call) {
        if (!"1".equals(((JsonObject) anchorStatus(call)).get("status").getAsString())) {
            throw new BackendServer.Refused(1, "您暂无直播权限");
        }
        String userId = call.str("userId");
        boolean reserve = "1".equals(call.str("isReserve"));
        long reserveTime = reserve ? parseLong(call.str("reserveTime")) : 0;
        if (call.str("title").isEmpty() || call.str("cover").isEmpty() || call.str("liveCate").isEmpty()) {
            throw new BackendServer.Refused(1, "请完善直播信息");
        }
        if (reserve && reserveTime < System.currentTimeMillis() / 1000) {
            throw new BackendServer.Refused(1, "预约时间已过，请重新选择");
        }
        JsonObject room = call.str("liveId").isEmpty() ? null : call.store.find("live_rooms", "id", call.str("liveId"));
        if (room == null || !room.get("userId").getAsString().equals(userId)) {
            room = new JsonObject();
            String id = call.store.nextId();
            room.addProperty("id", id);
            room.addProperty("userId", userId);
            room.addProperty("onlinePeople", "0");
            room.addProperty("likeNumber", "0");
            room.addProperty("urlShare", "h5/live/share?id=" + id);
            room.addProperty("video", "rtmp://127.0.0.1/live/" + id);
            call.store.table("live_rooms").add(room);
        }
        room.addProperty("cateId", call.str("liveCate"));
        room.addProperty("title", call.str("title"));
        room.addProperty("cover", call.str("cover"));
        room.addProperty("liveImg", call.str("cover"));
        room.addProperty("address", call.str("address"));
        room.addProperty("latitude", call.str("latitude"));
        room.addProperty("longitude", call.str("longitude"));
        room.addProperty("liveEndStatus", "0");
        room.addProperty("isReserve", reserve ? "1" : "0");
        room.addProperty("reserveTime", reserve ? String.valueOf(reserveTime) : "");
        return MallActions.links(startData(room));
    }

    /** A booked live as its details page shows it, with whether the asking user follows its anchor. */
    static Object reserveInfo(BackendServer.Call call) {
        JsonObject room = call.store.find("live_rooms", "id", call.str(""));
        if (room == null) {
            throw new BackendServer.Refused(1, "直播不存在");
        }
        String anchorId = room.get("userId").getAsString();
        JsonObject person = person(call.store, anchorId);
        JsonObject data = new JsonObject();
        data.add("id", room.get("id"));
        data.addProperty("reserveTime", parseLong(str(room, "reserveTime")));
        data.add("userName", person.get("userName"));
        data.add("avatar", person.get("avatar"));
        data.add("title", room.get("title"));
        data.add("cover", room.get("cover"));
        data.add("urlShare", room.get("urlShare"));
        data.addProperty("userId", anchorId);
        boolean follows = false;
        for (JsonElement e : call.store.all("live_follows", "anchorId", anchorId)) {
            follows |= e.getAsJsonObject().get("userId").getAsString().equals(call.str("userId"));
        }
        data.addProperty("isFollow", follows ? "1" : "0");
        return MallActions.links(data);
    }

    /** The anchor starts their booked live now, from where they are. */
    static Object setStartLive(BackendServer.Call call) {
        JsonObject room = ownRoom(call, call.str(""));
        if (!"1".equals(str(room, "isReserve"))) {
            throw new BackendServer.Refused(1, "该预约直播已开始");
        }
        room.addProperty("isReserve", "0");
        room.addProperty("reserveTime", "");
        room.addProperty("address", call.str("address"));
        room.addProperty("latitude", call.str("latitude"));
        room.addProperty("longitude", call.str("longitude"));
        return MallActions.links(startData(room));
    }

    /**
     * One page of the goods on sale that an anchor may show in their lives (keyword, category,
     * brand and price filters; sortBy 1 newest / 2 price / 3 sales, sortOrder 1 descending / 2
     * ascending), each with isAdd "1" when they show it (live_goods); the best goods as
     * recommendList when nothing matches; addCount: how many they show.
     */
    static Object goodsSearch(BackendServer.Call call) {
        String userId = call.user().get("userId").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : call.store.table("goods")) {
            JsonObject category = call.store.find("goods_categories", "catId", str(goods, "cateId"));
            double price = Double.parseDouble(str(goods, "retailPrice"));
            if ("1".equals(str(goods, "isOnSale")) && str(goods, "goodsName").contains(call.str("keyword"))
                    && (call.str("cateId").isEmpty() || call.str("cateId").equals(str(goods, "cateId"))
                        || category != null && call.str("cateId").equals(str(category, "parentId")))
                    && (call.str("brandId").isEmpty() || call.str("brandId").equals(str(goods, "brandId")))
                    && (call.str("minPrice").isEmpty() || price >= Double.parseDouble(call.str("minPrice")))
                    && (call.str("maxPrice").isEmpty() || Double.parseDouble(call.str("maxPrice")) <= 0
                        || price <= Double.parseDouble(call.str("maxPrice")))) {
                found.add(goods);
            }
        }
        String key = call.num("sortBy", 1) == 2 ? "retailPrice" : call.num("sortBy", 1) == 3 ? "salesnum" : "goodsId";
        Comparator<JsonObject> order = Comparator.comparingDouble(goods -> Double.parseDouble(str(goods, key)));
        found.sort(call.num("sortOrder", 1) == 2 ? order : order.reversed());
        int limit = Math.max(1, call.num("limit", 20));
        int from = (Math.max(1, call.num("page", 1)) - 1) * limit;
        JsonArray goodsList = new JsonArray();
        for (int i = from; i < found.size() && i < from + limit; i++) {
            JsonObject item = new JsonObject();
            for (Map.Entry<String, JsonElement> field : found.get(i).entrySet()) {
                item.add(field.getKey(), field.getValue());
            }
            item.addProperty("isAdd", shows(call.store, userId, str(item, "goodsId")) ? "1" : "0");
            goodsList.add(item);
        }
        JsonArray recommendList = new JsonArray();
        if (found.isEmpty()) {
            for (JsonElement best : call.store.all("goods", "isBest", "1")) {
                recommendList.add(best);
            }
        }
        JsonObject data = new JsonObject();
        data.add("goodsList", goodsList);
        data.add("recommendList", recommendList);
        data.addProperty("addCount", call.store.all("live_goods", "userId", userId).size());
        return MallActions.links(data);
    }

    /** The anchor starts (add) or stops showing a goods in their lives. */
    static Object showGoods(BackendServer.Call call, boolean add) {
        String userId = call.user().get("userId").getAsString();
        String goodsId = call.str("goodsId");
        if (call.store.find("goods", "goodsId", goodsId) == null) {
            throw new BackendServer.Refused(1, "商品不存在");
        }
        if (add == shows(call.store, userId, goodsId)) {
            throw new BackendServer.Refused(1, add ? "商品已在直播间" : "商品不在直播间");
        }
        if (add) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("goodsId", goodsId);
            call.store.table("live_goods").add(row);
        } else {
            call.store.table("live_goods").removeIf(row -> str(row, "userId").equals(userId) && str(row, "goodsId").equals(goodsId));
        }
        return "";
    }

    private static boolean shows(Store store, String userId, String goodsId) {
        for (JsonElement row : store.all("live_goods", "userId", userId)) {
            if (str(row.getAsJsonObject(), "goodsId").equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    /** One page of live_follows rows whose field is the id, each shown as the person at their other end. */
    static Object focusList(BackendServer.Call call, String field, String id, String other) {
        JsonArray rows = call.store.all("live_follows", field, id);
        int limit = Math.max(1, call.num("limit", 20));
        int from = (Math.max(1, call.num("page", 1)) - 1) * limit;
        JsonArray lists = new JsonArray();
        for (int i = from; i < rows.size() && i < from + limit; i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            JsonObject person = person(call.store, row.get(other).getAsString());
            JsonObject info = new JsonObject();
            info.add("anchorId", row.get("anchorId"));
            info.add("userId", row.get("userId"));
            info.add("addTime", row.get("addTime"));
            info.add("userName", person.get("userName"));
            info.add("avatar", person.get("avatar"));
            info.add("signature", person.get("signature"));
            lists.add(info);
        }
        JsonObject data = new JsonObject();
        data.add("lists", lists);
        data.addProperty("total", String.valueOf(rows.size()));
        return MallActions.links(data);
    }

    /** The user's own live with this id; refused for anyone else's. */
    private static JsonObject ownRoom(BackendServer.Call call, String liveId) {
        JsonObject room = call.store.find("live_rooms", "id", liveId);
        if (room == null || !room.get("userId").getAsString().equals(call.user().get("userId").getAsString())) {
            throw new BackendServer.Refused(1, "直播不存在");
        }
        return room;
    }

    /** What the app pushes a live with: the room's id, stream address, cover, title and share link. */
    private static JsonObject startData(JsonObject room) {
        JsonObject data = new JsonObject();
        data.add("id", room.get("id"));
        data.add("rtmp", room.get("video"));
        data.add("cover", room.get("cover"));
        data.add("title", room.get("title"));
        data.add("urlShare", room.get("urlShare"));
        return data;
    }

    /** An anchor's or a user's name, avatar and signature. */
    private static JsonObject person(Store store, String userId) {
        JsonObject person = new JsonObject();
        for (String table : new String[]{"users", "anchors"}) {
            JsonObject row = store.find(table, "userId", userId);
            for (String field : new String[]{"userName", "avatar", "signature"}) {
                if (row != null && row.has(field)) {
                    person.add(field, row.get(field));
                }
            }
        }
        return person;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
