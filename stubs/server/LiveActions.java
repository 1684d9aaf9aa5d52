// Part of the backend replacement (stubs/server): a stand-in for the app's HTTP API, see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live tab's actions (LiveHomeApi, ApplyLiveVideoApi's categories and look_live), from the
 * tables of data.json: live_rooms (one row a live: id, userId of its anchor, cateId, title, cover,
 * address, latitude, longitude, onlinePeople, likeNumber, liveEndStatus "0" running / "1" ended,
 * isReserve "1" booked and not started yet, reserveTime in seconds, urlShare, video = play url),
 * anchors (userId, userName, avatar, acId), live_categories (id, cateName) and live_banners
 * (type = the tab's cat, img, link). Who follows whom is the table live_follows (userId, anchorId),
 * filled by live/follow_anchor and emptied by live/cancel_follow_anchor.
 * The live room itself: likes (likeNumber), gifts (live_gifts of data.json; what was given is
 * live_gift_log: roomId, userId, anchorId, giftId, img, money, addTime), the goods an anchor shows
 * (live_goods: userId, goodsId), reports (live_report_reasons of data.json, live_reports), whether
 * tourists may watch (live_settings of data.json), a live's end (liveEndStatus "1", endTime) and
 * who watches (LiveChatServer).
 */
public final class LiveActions {

    private LiveActions() {
    }

    public static void register(BackendServer server) {
        server.on("live/get_livecate_list", call -> rows(call.store.table("live_categories")));
        server.on("live/get_live_banner", call -> MallActions.links(call.store.all("live_banners", "type", call.str("type"))));
        server.on("live/get_hot_list", LiveActions::hotList);
        server.on("live/get_follow_list", LiveActions::followList);
        server.on("live/get_round_list", LiveActions::roundList);
        server.on("live/get_live_list", LiveActions::categoryList);
        server.on("live/get_reserve_live_list", LiveActions::reserveList);
        server.on("live/get_reserve_is_start", LiveActions::reserveStatus);
        server.on("live/look_live", LiveActions::lookLive);
        server.on("live/follow_anchor", call -> follow(call, true, server.chat));
        server.on("live/cancel_follow_anchor", call -> follow(call, false, server.chat));
        // the live room itself (LiveCommonRequest, ApplyLiveVideoApi's push calls, LiveRoomLogApi)
        server.on("live/open_live_tourist", LiveActions::touristAccess);
        server.on("live/get_anchor_info", LiveActions::anchorInfo);
        server.on("live/get_room_city", call -> room(call, call.str("roomId")).get("address"));
        server.on("live/get_like", LiveActions::likes);
        server.on("live/send_like", LiveActions::sendLikes);
        server.on("live/get_line_user", call -> viewers(call, server.chat));
        server.on("live/get_gift_list", call -> MallActions.links(rows(call.store.table("live_gifts"))));
        server.on("live/send_gift", call -> sendGift(call, server.chat));
        server.on("live/get_anchor_goods", LiveActions::anchorGoods);
        server.on("live/cancel_goods", LiveActions::cancelGoods);
        server.on("live/monitor_live_time", LiveActions::heartbeat);
        server.on("live/end_live", LiveActions::endLive);
        server.on("live/get_end_share", LiveActions::endShare);
        server.on("live/get_report_reason", call -> rows(call.store.table("live_report_reasons")));
        server.on("live/report_anchor", LiveActions::report);
        server.on("live/get_room_list", LiveActions::roomList);
        server.on("live/Live_room_log", LiveActions::history);
        server.on("live/live_room_log_info", LiveActions::giftRecord);
    }

    /** Running lives by audience, the booked lives on the first page; reserveRec: the 3 soonest. */
    static Object hotList(BackendServer.Call call) {
        JsonObject data = new JsonObject();
        List<JsonObject> lives = running(call.store);
        lives.sort((a, b) -> Integer.compare(num(b, "onlinePeople"), num(a, "onlinePeople")));
        data.add("liveList", page(call, lives));
        List<JsonObject> booked = booked(call.store);
        JsonArray reserveList = new JsonArray();
        JsonArray reserveRec = new JsonArray();
        for (int i = 0; call.num("page", 1) <= 1 && i < booked.size(); i++) {
            reserveList.add(live(call, booked.get(i)));
            if (i < 3) {
                reserveRec.add(live(call, booked.get(i)));
            }
        }
        data.add("reserveList", reserveList);
        data.add("reserveRec", reserveRec);
        return MallActions.links(data);
    }

    /** Running lives of the anchors the user follows (isFollow "1"); else the hot ones as recommendations. */
    static Object followList(BackendServer.Call call) {
        List<JsonObject> lives = new ArrayList<>();
        for (JsonObject room : running(call.store)) {
            if (follows(call, room.get("userId").getAsString())) {
                lives.add(room);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("isFollow", lives.isEmpty() ? "0" : "1");
        if (lives.isEmpty()) {
            lives = running(call.store);
            lives.sort((a, b) -> Integer.compare(num(b, "onlinePeople"), num(a, "onlinePeople")));
        }
        data.add("list", page(call, lives));
        return MallActions.links(data);
    }

    /** Running lives, nearest first, with their distance in km when the app sends its position. */
    static Object roundList(BackendServer.Call call) {
        List<JsonObject> lives = running(call.store);
        JsonArray out = new JsonArray();
        Map<JsonObject, Double> distance = new LinkedHashMap<>();
        try {
            double lat = Double.parseDouble(call.str("myLat"));
            double lng = Double.parseDouble(call.str("myLng"));
            for (JsonObject room : lives) {
                double roomLat = room.get("latitude").getAsDouble();
                double dLat = Math.toRadians(roomLat - lat);
                double dLng = Math.toRadians(room.get("longitude").getAsDouble() - lng);
                double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                        * Math.cos(Math.toRadians(roomLat)) * Math.pow(Math.sin(dLng / 2), 2);
                distance.put(room, 6371 * 2 * Math.asin(Math.sqrt(h)));
            }
            lives.sort((a, b) -> Double.compare(distance.get(a), distance.get(b)));
        } catch (NumberFormatException noPosition) {
            distance.clear();
        }
        for (JsonObject room : lives) {
            JsonObject item = live(call, room);
            if (distance.containsKey(room)) {
                item.addProperty("distance", String.format("%.1f", distance.get(room)));
            }
            out.add(item);
        }
        return MallActions.links(out);
    }

    /** One page of the running lives of a category. */
    static Object categoryList(BackendServer.Call call) {
        List<JsonObject> lives = new ArrayList<>();
        for (JsonObject room : running(call.store)) {
            if (call.str("cateId").equals(room.get("cateId").getAsString())) {
                lives.add(room);
            }
        }
        return MallActions.links(page(call, lives));
    }

    /** The booked lives, soonest first, one page of them grouped by day (reserveTime as HH:mm). */
    static Object reserveList(BackendServer.Call call) {
        List<JsonObject> booked = booked(call.store);
        JsonArray items = page(call, booked);
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            Date time = new Date(num(item, "reserveTime") * 1000L);
            String day = new SimpleDateFormat("yyyy-MM-dd").format(time);
            if (!days.containsKey(day)) {
                days.put(day, new JsonArray());
            }
            item.addProperty("reserveTime", new SimpleDateFormat("HH:mm").format(time));
            days.get(day).add(item);
        }
        JsonArray lists = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", day.getKey());
            group.add("list", day.getValue());
            lists.add(group);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(booked.size()));
        data.add("lists", lists);
        return MallActions.links(data);
    }

    /**
     * status "1" once the live (sent under the key "") has started, "0" while it is only booked;
     * info: the room, whose video is empty once the live has ended.
     */
    static Object reserveStatus(BackendServer.Call call) {
        JsonObject room = call.store.find("live_rooms", "id", call.str(""));
        if (room == null) {
            throw new BackendServer.Refused(1, "直播不存在");
        }
        JsonObject info = live(call, room);
        info.add("like", room.get("likeNumber"));
        if (!isRunning(room)) {
            info.addProperty("video", "");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", "1".equals(str(room, "isReserve")) ? "0" : "1");
        data.add("info", info);
        return MallActions.links(data);
    }

    /** The play url of a running live (id sent under the key ""); empty once it has ended. */
    static Object lookLive(BackendServer.Call call) {
        JsonObject room = call.store.find("live_rooms", "id", call.str(""));
        if (room == null) {
            throw new BackendServer.Refused(1, "直播不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("rtmp", isRunning(room) ? room.get("video").getAsString() : "");
        return data;
    }

    /** The signed-in user follows (follow_anchor) or stops following (cancel_follow_anchor) an anchor. */
    static Object follow(BackendServer.Call call, boolean follow, LiveChatServer chat) {
        JsonObject user = call.user();
        String userId = user.get("userId").getAsString();
        String anchorId = call.str("anchorId");
        if (person(call.store, anchorId) == null) {
            throw new BackendServer.Refused(1, "主播不存在");
        }
        List<JsonObject> follows = call.store.table("live_follows");
        follows.removeIf(row -> row.get("userId").getAsString().equals(userId)
                && row.get("anchorId").getAsString().equals(anchorId));
        if (follow) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("anchorId", anchorId);
            follows.add(row);
            if (!call.str("roomId").isEmpty()) {
                chat.tellOthers(call.str("roomId"), userId, LiveChatServer.message("focus", "关注了主播",
                        user.get("userName").getAsString(), new JsonObject()));
            }
        }
        return "1";
    }

    /** Whether viewers who are not logged in may watch (live_settings' openLiveTourist). */
    static Object touristAccess(BackendServer.Call call) {
        JsonObject data = new JsonObject();
        List<JsonObject> settings = call.store.table("live_settings");
        data.addProperty("openLiveTourist", settings.isEmpty() ? 0 : num(settings.get(0), "openLiveTourist"));
        return data;
    }

    /** The anchor's card: who they are, their fans, the gifts they were given and their rooms' likes. */
    static Object anchorInfo(BackendServer.Call call) {
        String anchorId = call.str("anchorId");
        JsonObject anchor = person(call.store, anchorId);
        if (anchor == null) {
            throw new BackendServer.Refused(1, "主播不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", anchorId);
        info.add("userName", anchor.get("userName"));
        info.addProperty("alisaName", str(anchor, "userName"));
        info.add("avatar", anchor.get("avatar"));
        info.addProperty("acId", anchor.has("acId") ? str(anchor, "acId") : num(anchor, "userRank") > 1 ? "1" : "0");
        info.addProperty("sex", num(anchor, "sex"));
        info.addProperty("signature", str(anchor, "signature"));
        info.addProperty("fansCount", String.valueOf(call.store.all("live_follows", "anchorId", anchorId).size()));
        info.addProperty("attentionCount", String.valueOf(call.store.all("live_follows", "userId", anchorId).size()));
        info.addProperty("giftMoney", money(sum(call.store.all("live_gift_log", "anchorId", anchorId), "money")));
        info.addProperty("popularityCount", String.valueOf((int) sum(call.store.all("live_rooms", "userId", anchorId), "likeNumber")));
        info.addProperty("isFollow", follows(call, anchorId) ? 1 : 0);
        if (anchorId.equals(call.str("userId"))) {
            info.addProperty("userMoney", str(anchor, "userMoney"));
        }
        return MallActions.links(info);
    }

    /** The room's likes, as a number and as shown (over 10000 as "1.2万"). */
    static Object likes(BackendServer.Call call) {
        int likes = num(room(call, call.str("roomId")), "likeNumber");
        JsonObject data = new JsonObject();
        data.addProperty("number", likes);
        data.addProperty("showNumber", likes >= 10000 ? String.format("%.1f万", likes / 10000.0) : String.valueOf(likes));
        return data;
    }

    /** A batch of likes is added to the room's count. */
    static Object sendLikes(BackendServer.Call call) {
        JsonObject room = room(call, call.str("roomId"));
        room.addProperty("likeNumber", String.valueOf(num(room, "likeNumber") + Math.max(0, call.num("number", 0))));
        return "1";
    }

    /**
     * Who watches the room now (its chat's viewers): their avatars with the room's three biggest
     * givers first (topLists), and their number added to the room's audience.
     */
    static Object viewers(BackendServer.Call call, LiveChatServer chat) {
        JsonObject room = room(call, call.str("roomId"));
        Map<String, Double> given = new LinkedHashMap<>();
        for (JsonElement e : call.store.all("live_gift_log", "roomId", str(room, "id"))) {
            String giver = str(e.getAsJsonObject(), "userId");
            given.put(giver, given.getOrDefault(giver, 0.0) + sum(array(e), "money"));
        }
        List<String> givers = new ArrayList<>(given.keySet());
        givers.sort((a, b) -> Double.compare(given.get(b), given.get(a)));
        JsonArray top = new JsonArray();
        JsonArray line = new JsonArray();
        for (int i = 0; i < givers.size() && i < 3; i++) {
            JsonObject giver = person(call.store, givers.get(i));
            top.add(giver != null ? giver.get("avatar") : null);
            line.add(giver != null ? giver.get("avatar") : null);
        }
        List<String> watching = chat.viewers(str(room, "id"));
        for (String userId : watching) {
            JsonObject viewer = person(call.store, userId);
            if (!givers.subList(0, Math.min(3, givers.size())).contains(userId)) {
                line.add(viewer != null ? viewer.get("avatar").getAsString() : "");
            }
        }
        JsonObject data = new JsonObject();
        data.add("lineLists", line);
        data.add("topLists", top);
        data.addProperty("number", String.valueOf(num(room, "onlinePeople") + watching.size()));
        return MallActions.links(data);
    }

    /**
     * The signed-in viewer gives the anchor a gift: its price moves from the viewer's userMoney to
     * the anchor's, and the room's chat is told. data "2" when the viewer's money is too low.
     */
    static Object sendGift(BackendServer.Call call, LiveChatServer chat) {
        JsonObject user = call.user();
        JsonObject gift = call.store.find("live_gifts", "id", call.str("giftId"));
        JsonObject anchor = person(call.store, call.str("anchorId"));
        if (gift == null || anchor == null) {
            throw new BackendServer.Refused(1, gift == null ? "礼物不存在" : "主播不存在");
        }
        double price = Double.parseDouble(str(gift, "money"));
        double balance = Double.parseDouble(str(user, "userMoney").isEmpty() ? "0" : str(user, "userMoney"));
        if (balance < price) {
            return "2";
        }
        user.addProperty("userMoney", money(balance - price));
        anchor.addProperty("userMoney", money(Double.parseDouble(str(anchor, "userMoney").isEmpty() ? "0" : str(anchor, "userMoney")) + price));
        JsonObject log = new JsonObject();
        log.addProperty("roomId", call.str("roomId"));
        log.add("userId", user.get("userId"));
        log.addProperty("anchorId", call.str("anchorId"));
        log.add("giftId", gift.get("id"));
        log.add("img", gift.get("img"));
        log.add("money", gift.get("money"));
        log.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        call.store.table("live_gift_log").add(log);
        JsonObject data = new JsonObject();
        data.add("avatar", MallActions.links(user.get("avatar")));
        data.add("gift_img", MallActions.links(gift.get("img")));
        data.addProperty("number", 1);
        chat.tellOthers(call.str("roomId"), user.get("userId").getAsString(), LiveChatServer.message("gift",
                "送了一个" + str(gift, "name"), str(user, "userName"), data));
        return "1";
    }

    /** The goods the anchor shows in their lives (live_goods, filled by live/add_goods), else the recommended ones. */
    static Object anchorGoods(BackendServer.Call call) {
        JsonArray goodsList = new JsonArray();
        for (JsonElement e : call.store.all("live_goods", "userId", call.str("anchorId"))) {
            JsonObject goods = call.store.find("goods", "goodsId", str(e.getAsJsonObject(), "goodsId"));
            if (goods != null) {
                goodsList.add(goods);
            }
        }
        JsonArray recommendList = new JsonArray();
        if (goodsList.size() == 0) {
            for (JsonObject goods : call.store.table("goods")) {
                if ("1".equals(str(goods, "isBest")) || "1".equals(str(goods, "isHot"))) {
                    recommendList.add(goods);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", goodsList.size());
        data.add("goodsList", goodsList);
        data.add("recommendList", recommendList);
        return MallActions.links(data);
    }

    /** The anchor takes a goods out of their lives. */
    static Object cancelGoods(BackendServer.Call call) {
        String userId = call.user().get("userId").getAsString();
        boolean removed = call.store.table("live_goods").removeIf(row -> str(row, "userId").equals(userId)
                && str(row, "goodsId").equals(call.str("goodsId")));
        if (!removed) {
            throw new BackendServer.Refused(1, "商品不在直播间");
        }
        return "1";
    }

    /** The anchor's room is still live (startTime: when it was first told so, lastBeat: last). */
    static Object heartbeat(BackendServer.Call call) {
        JsonObject room = ownRoom(call);
        long now = System.currentTimeMillis() / 1000;
        if (seconds(room, "startTime") == 0) {
            room.addProperty("startTime", now);
        }
        room.addProperty("lastBeat", now);
        return "1";
    }

    /** The anchor ends their live: the room is ended, with its end time. */
    static Object endLive(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject room = room(call, call.str("roomId"));
        if (!str(room, "userId").equals(str(user, "userId"))) {
            throw new BackendServer.Refused(1, "不是你的直播间");
        }
        room.addProperty("liveEndStatus", "1");
        room.addProperty("endTime", System.currentTimeMillis() / 1000);
        return "1";
    }

    /** The summary of a room: its anchor, audience, likes and share link, and whether the caller follows. */
    static Object endShare(BackendServer.Call call) {
        JsonObject room = room(call, call.str("roomId"));
        JsonObject anchor = person(call.store, str(room, "userId"));
        JsonObject data = new JsonObject();
        data.add("id", room.get("id"));
        data.add("userId", room.get("userId"));
        data.add("userName", anchor != null ? anchor.get("userName") : null);
        data.add("avatar", anchor != null ? anchor.get("avatar") : null);
        data.add("cover", room.get("cover"));
        data.add("like", room.get("likeNumber"));
        data.addProperty("onlineNum", String.valueOf(Math.max(num(room, "onlinePeople"), num(room, "onlinePeak"))));
        data.add("urlShare", room.get("urlShare"));
        data.add("shareQrCode", room.get("urlShare"));
        data.addProperty("isFollow", follows(call, str(room, "userId")) ? 1 : 0);
        return MallActions.links(data);
    }

    /** The signed-in user reports an anchor, with a reason and a picture. */
    static Object report(BackendServer.Call call) {
        JsonObject user = call.user();
        if (person(call.store, call.str("anchorId")) == null
                || call.store.find("live_report_reasons", "id", call.str("reasonId")) == null) {
            throw new BackendServer.Refused(1, "举报信息不完整");
        }
        JsonObject row = new JsonObject();
        row.add("userId", user.get("userId"));
        for (String field : new String[]{"anchorId", "reasonId", "picture"}) {
            row.addProperty(field, call.str(field));
        }
        call.store.table("live_reports").add(row);
        return "1";
    }

    /** One page of the running lives with their anchors. */
    static Object roomList(BackendServer.Call call) {
        JsonArray lives = page(call, running(call.store));
        for (JsonElement e : lives) {
            e.getAsJsonObject().add("shareUrl", e.getAsJsonObject().get("urlShare"));
        }
        return MallActions.links(lives);
    }

    /** One page of the signed-in user's own lives, newest first, with their length, likes and gifts. */
    static Object history(BackendServer.Call call) {
        String userId = call.user().get("userId").getAsString();
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement e : call.store.all("live_rooms", "userId", userId)) {
            if (!"1".equals(str(e.getAsJsonObject(), "isReserve"))) {
                rooms.add(e.getAsJsonObject());
            }
        }
        rooms.sort((a, b) -> Long.compare(seconds(b, "startTime"), seconds(a, "startTime")));
        int limit = Math.max(1, call.num("limit", 20));
        int from = (Math.max(1, call.num("page", 1)) - 1) * limit;
        JsonArray out = new JsonArray();
        for (int i = from; i < rooms.size() && i < from + limit; i++) {
            JsonObject room = rooms.get(i);
            long start = seconds(room, "startTime");
            long end = room.has("endTime") ? seconds(room, "endTime") : System.currentTimeMillis() / 1000;
            JsonObject item = new JsonObject();
            item.add("id", room.get("id"));
            item.add("title", room.get("title"));
            item.add("cover", room.get("cover"));
            item.add("likeNumber", room.get("likeNumber"));
            item.addProperty("onlinePeakNum", String.valueOf(Math.max(num(room, "onlinePeople"), num(room, "onlinePeak"))));
            item.addProperty("liveTime", start > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start * 1000)) : "");
            long minutes = start > 0 ? Math.max(0, end - start) / 60 : 0;
            item.addProperty("duration", String.format("%02d:%02d", minutes / 60, minutes % 60));
            item.addProperty("gift", money(sum(call.store.all("live_gift_log", "roomId", str(room, "id")), "money")));
            out.add(item);
        }
        return MallActions.links(out);
    }

    /** The gifts of one of the user's lives (its id sent under the key ""): total, top three and a page of them. */
    static Object giftRecord(BackendServer.Call call) {
        call.user();
        JsonObject room = room(call, call.str(""));
        JsonArray gifts = call.store.all("live_gift_log", "roomId", str(room, "id"));
        Map<String, Double> given = new LinkedHashMap<>();
        for (JsonElement e : gifts) {
            String giver = str(e.getAsJsonObject(), "userId");
            given.put(giver, given.getOrDefault(giver, 0.0) + sum(array(e), "money"));
        }
        List<String> givers = new ArrayList<>(given.keySet());
        givers.sort((a, b) -> Double.compare(given.get(b), given.get(a)));
        JsonArray ranking = new JsonArray();
        for (int i = 0; i < givers.size() && i < 3; i++) {
            JsonObject giver = person(call.store, givers.get(i));
            JsonObject rank = new JsonObject();
            rank.addProperty("userId", givers.get(i));
            rank.add("userName", giver != null ? giver.get("userName") : null);
            rank.add("avatar", giver != null ? giver.get("avatar") : null);
            rank.addProperty("giftMoney", money(given.get(givers.get(i))));
            ranking.add(rank);
        }
        int limit = Math.max(1, call.num("limit", 20));
        int from = (Math.max(1, call.num("page", 1)) - 1) * limit;
        JsonArray giftList = new JsonArray();
        for (int i = gifts.size() - 1 - from; i >= 0 && i > gifts.size() - 1 - from - limit; i--) {
            JsonObject gift = gifts.get(i).getAsJsonObject();
            JsonObject giver = person(call.store, str(gift, "userId"));
            JsonObject item = new JsonObject();
            item.add("userId", gift.get("userId"));
            item.add("userName", giver != null ? giver.get("userName") : null);
            item.add("avatar", giver != null ? giver.get("avatar") : null);
            item.add("img", gift.get("img"));
            item.add("money", gift.get("money"));
            item.add("addTime", gift.get("addTime"));
            giftList.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("title", room.get("title"));
        data.addProperty("giftTitle", str(room, "title"));
        data.add("cover", room.get("cover"));
        data.addProperty("giftMoney", money(sum(gifts, "money")));
        data.addProperty("giftCount", String.valueOf(gifts.size()));
        data.addProperty("isCommission", "0");
        data.add("ranking", ranking);
        data.add("giftList", giftList);
        return MallActions.links(data);
    }

    /** A user (users) or a listed anchor (anchors) by id, or null. */
    private static JsonObject person(Store store, String userId) {
        JsonObject user = store.find("users", "userId", userId);
        return user != null ? user : store.find("anchors", "userId", userId);
    }

    private static JsonObject room(BackendServer.Call call, String roomId) {
        JsonObject room = call.store.find("live_rooms", "id", roomId);
        if (room == null) {
            throw new BackendServer.Refused(1, "直播不存在");
        }
        return room;
    }

    /** The signed-in anchor's room, its id sent under the key "". */
    private static JsonObject ownRoom(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject room = room(call, call.str(""));
        if (!str(room, "userId").equals(str(user, "userId"))) {
            throw new BackendServer.Refused(1, "不是你的直播间");
        }
        return room;
    }

    private static double sum(JsonArray rows, String field) {
        double sum = 0;
        for (JsonElement e : rows) {
            try {
                sum += Double.parseDouble(str(e.getAsJsonObject(), field));
            } catch (NumberFormatException notANumber) {
                // counts as 0
            }
        }
        return sum;
    }

    private static JsonArray array(JsonElement row) {
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }

    private static long seconds(JsonObject row, String field) {
        try {
            return Long.parseLong(str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static boolean isRunning(JsonObject room) {
        return "0".equals(room.get("liveEndStatus").getAsString()) && !"1".equals(str(room, "isReserve"));
    }

    private static List<JsonObject> running(Store store) {
        List<JsonObject> lives = new ArrayList<>();
        for (JsonObject room : store.table("live_rooms")) {
            if (isRunning(room)) {
                lives.add(room);
            }
        }
        return lives;
    }

    private static List<JsonObject> booked(Store store) {
        List<JsonObject> booked = new ArrayList<>();
        for (JsonObject room : store.table("live_rooms")) {
            if ("1".equals(str(room, "isReserve"))) {
                booked.add(room);
            }
        }
        booked.sort((a, b) -> Integer.compare(num(a, "reserveTime"), num(b, "reserveTime")));
        return booked;
    }

    /** One page (page from 1, limit rows) of lives as the app lists them. */
    private static JsonArray page(BackendServer.Call call, List<JsonObject> rooms) {
        int limit = Math.max(1, call.num("limit", 20));
        int from = (Math.max(1, call.num("page", 1)) - 1) * limit;
        JsonArray page = new JsonArray();
        for (int i = from; i < rooms.size() && i < from + limit; i++) {
            page.add(live(call, rooms.get(i)));
        }
        return page;
    }

    /** A copy of the room with its anchor's name, avatar and title, and whether the caller follows them. */
    private static JsonObject live(BackendServer.Call call, JsonObject room) {
        JsonObject item = new JsonObject();
        for (Map.Entry<String, JsonElement> field : room.entrySet()) {
            item.add(field.getKey(), field.getValue());
        }
        JsonObject anchor = call.store.find("anchors", "userId", room.get("userId").getAsString());
        if (anchor != null) {
            item.add("userName", anchor.get("userName"));
            item.add("avatar", anchor.get("avatar"));
            item.add("acId", anchor.get("acId"));
        }
        item.addProperty("isFollow", follows(call, room.get("userId").getAsString()) ? "1" : "0");
        return item;
    }

    private static boolean follows(BackendServer.Call call, String anchorId) {
        for (JsonElement e : call.store.all("live_follows", "anchorId", anchorId)) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(call.str("userId"))
                    && !call.str("userId").isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray rows(List<JsonObject> table) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : table) {
            rows.add(row);
        }
        return rows;
    }

    private static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject row, String field) {
        try {
            return Integer.parseInt(str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
