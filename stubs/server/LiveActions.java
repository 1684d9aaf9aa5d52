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
        server.on("live/follow_anchor", call -> follow(call, true));
        server.on("live/cancel_follow_anchor", call -> follow(call, false));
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

    /** status "1" when the booked live (sent under the key "") has started and runs; info: the room. */
    static Object reserveStatus(BackendServer.Call call) {
        JsonObject room = call.store.find("live_rooms", "id", call.str(""));
        if (room == null) {
            throw new BackendServer.Refused(1, "直播不存在");
        }
        JsonObject info = live(call, room);
        info.add("like", room.get("likeNumber"));
        JsonObject data = new JsonObject();
        data.addProperty("status", isRunning(room) ? "1" : "0");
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
    static Object follow(BackendServer.Call call, boolean follow) {
        String userId = call.user().get("userId").getAsString();
        String anchorId = call.str("anchorId");
        if (call.store.find("anchors", "userId", anchorId) == null && call.store.user(anchorId) == null) {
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
        }
        return "";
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

    private static int num(JsonObject row, String field) {
        try {
            return Integer.parseInt(str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
