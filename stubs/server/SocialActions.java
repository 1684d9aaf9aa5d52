// Part of the backend replacement (stubs/server): a stand-in for the app's HTTP API, see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The contacts tab's actions: friend requests and friendships between users of the "users" table
 * (table "friend_applies": userId applies to friendId, status 0 waiting / 1 accepted, read 0/1 by
 * the one applied to), the notices that users' actions leave (table "notices") and the friends'
 * feed (table "dynamics": rows {userId, type, title, addTime, content} that other actions add).
 */
public final class SocialActions {

    private SocialActions() {
    }

    public static void register(BackendServer server) {
        server.on("friends/lists", SocialActions::friendList);
        server.on("friends/friends_list", SocialActions::applies);
        server.on("friends/add_friend", SocialActions::addFriend);
        server.on("friends/check_apply_friend", SocialActions::acceptFriend);
        server.on("friends/friends_dynamic", SocialActions::friendsDynamic);
        server.on("friends/register_hx", SocialActions::registerHx);
        server.on("user/dynamic", call -> page(call, dynamicsOf(call.store, listOf(call.str("friendId")))));
        server.on("user/personal_details", SocialActions::personalDetails);
        server.on("user/search_user_by_mobile", SocialActions::searchByMobile);
        server.on("contacts/new_notice", SocialActions::newNotice);
        server.on("contacts/user_notice", SocialActions::userNotices);
        server.on("contacts/add_contacts", SocialActions::contactStates);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String field(JsonObject row, String name) {
        JsonElement e = row == null ? null : row.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<String> listOf(String id) {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        return ids;
    }

    /** The application between the two users, in either direction, or null. */
    private static JsonObject applyBetween(Store store, String a, String b) {
        for (JsonObject row : store.table("friend_applies")) {
            if ((field(row, "userId").equals(a) && field(row, "friendId").equals(b))
                    || (field(row, "userId").equals(b) && field(row, "friendId").equals(a))) {
                return row;
            }
        }
        return null;
    }

    /** The ids of the user's friends (accepted applications either way), oldest first. */
    private static List<String> friendIds(Store store, String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject row : store.table("friend_applies")) {
            if ("1".equals(field(row, "status"))) {
                if (field(row, "userId").equals(userId)) {
                    ids.add(field(row, "friendId"));
                } else if (field(row, "friendId").equals(userId)) {
                    ids.add(field(row, "userId"));
                }
            }
        }
        return ids;
    }

    /** One page of the rows, by the "page" (from 1) and "limit" the app sends. */
    private static JsonArray page(BackendServer.Call call, List<JsonObject> rows) {
        int limit = Math.max(1, call.num("limit", 20));
        int from = (Math.max(1, call.num("page", 1)) - 1) * limit;
        JsonArray out = new JsonArray();
        for (int i = from; i < rows.size() && i < from + limit; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static void notice(Store store, String userId, String title, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId());
        row.addProperty("userId", userId);
        row.addProperty("title", title);
        row.addProperty("content", content);
        row.addProperty("addTime", now());
        row.addProperty("remindType", 0);
        row.addProperty("read", 0);
        store.table("notices").add(row);
    }

    /** friends/lists: the address book, as ContactFriendData (page 1 replaces the app's copy); relationship 1 my superior (my parentId), 2 my junior. */
    private static Object friendList(BackendServer.Call call) {
        JsonObject me = call.user();
        List<JsonObject> rows = new ArrayList<>();
        for (String id : friendIds(call.store, field(me, "userId"))) {
            JsonObject friend = call.store.user(id);
            if (friend == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            String name = field(friend, "userName");
            item.addProperty("userId", id);
            item.addProperty("userName", name);
            item.addProperty("mobile", field(friend, "mobile"));
            item.addProperty("avatar", field(friend, "avatar"));
            item.addProperty("hxIsRegister", field(friend, "hxPassword").isEmpty() ? "0" : "1");
            char first = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
            item.addProperty("category", first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
            item.addProperty("relationship", id.equals(field(me, "parentId")) ? 1
                    : field(me, "userId").equals(field(friend, "parentId")) ? 2 : 0);
            rows.add(item);
        }
        int limit = Math.max(1, call.num("limit", 30));
        int page = Math.max(1, call.num("page", 1));
        JsonObject data = new JsonObject();
        data.add("lists", page(call, rows));
        data.addProperty("page", page);
        data.addProperty("totalPage", Math.max(1, (rows.size() + limit - 1) / limit));
        data.addProperty("force", page == 1 ? 1 : 0);
        return data;
    }

    /** friends/friends_list: the applications made to me, newest first; listing marks them read. */
    private static Object applies(BackendServer.Call call) {
        String me = field(call.user(), "userId");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = call.store.table("friend_applies");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject row = all.get(i);
            if (field(row, "friendId").equals(me)) {
                row.addProperty("read", 1);
                JsonObject applicant = call.store.user(field(row, "userId"));
                JsonObject item = new JsonObject();
                item.addProperty("friendsId", field(row, "userId"));
                item.addProperty("userName", field(applicant, "userName"));
                item.addProperty("avatar", field(applicant, "avatar"));
                item.addProperty("description", field(row, "description"));
                item.addProperty("status", row.get("status").getAsInt());
                rows.add(item);
            }
        }
        return page(call, rows);
    }

    /** friends/add_friend: userId asks friendId to be friends (a waiting application); accepts friendId's own. */
    private static Object addFriend(BackendServer.Call call) {
        String me = field(call.user(), "userId");
        String friendId = call.str("friendId");
        if (call.store.user(friendId) == null) {
            throw new BackendServer.Refused(3001, "用户不存在");
        }
        if (friendId.equals(me)) {
            throw new BackendServer.Refused(3002, "不能添加自己为好友");
        }
        JsonObject row = applyBetween(call.store, me, friendId);
        if (row != null && "1".equals(field(row, "status"))) {
            throw new BackendServer.Refused(3003, "你们已经是好友了");
        }
        if (row != null && field(row, "userId").equals(friendId)) {
            row.addProperty("status", 1);
            notice(call.store, friendId, "好友通知", field(call.user(), "userName") + "已同意你的好友申请");
            return "1";
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", call.store.nextId());
            call.store.table("friend_applies").add(row);
        }
        row.addProperty("userId", me);
        row.addProperty("friendId", friendId);
        row.addProperty("description", call.str("description"));
        row.addProperty("status", 0);
        row.addProperty("read", 0);
        row.addProperty("addTime", now());
        return "1";
    }

    /** friends/check_apply_friend: userId accepts friendId's application; both become friends. */
    private static Object acceptFriend(BackendServer.Call call) {
        JsonObject me = call.user();
        String friendId = call.str("friendId");
        JsonObject row = applyBetween(call.store, field(me, "userId"), friendId);
        if (row == null || !field(row, "friendId").equals(field(me, "userId"))) {
            throw new BackendServer.Refused(3004, "好友申请不存在");
        }
        if (!"1".equals(field(row, "status"))) {
            row.addProperty("status", 1);
            notice(call.store, friendId, "好友通知", field(me, "userName") + "已同意你的好友申请");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        return data;
    }

    private static List<JsonObject> dynamicsOf(Store store, List<String> userIds) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = store.table("dynamics");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject row = all.get(i);
            String userId = field(row, "userId");
            if (userIds.contains(userId)) {
                JsonObject item = new JsonObject();
                for (java.util.Map.Entry<String, JsonElement> e : row.entrySet()) {
                    item.add(e.getKey(), e.getValue());
                }
                JsonObject user = store.user(userId);
                item.addProperty("userName", field(user, "userName"));
                item.addProperty("avatar", field(user, "avatar"));
                rows.add(item);
            }
        }
        return rows;
    }

    /** friends/friends_dynamic: what my friends did, newest first. */
    private static Object friendsDynamic(BackendServer.Call call) {
        return page(call, dynamicsOf(call.store, friendIds(call.store, field(call.user(), "userId"))));
    }

    /** The user's IM password, made when the user is first registered with the IM server. */
    private static String imPassword(JsonObject user) {
        if (field(user, "hxPassword").isEmpty()) {
            user.addProperty("hxPassword", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        }
        return field(user, "hxPassword");
    }

    /** friends/register_hx: registers userId (answers its IM password) and/or friendId (its IM id). */
    private static Object registerHx(BackendServer.Call call) {
        JsonObject data = new JsonObject();
        JsonObject user = call.store.user(call.str("userId"));
        if (user != null) {
            data.addProperty("user", imPassword(user));
        }
        JsonObject friend = call.store.user(call.str("friendId"));
        if (friend != null) {
            imPassword(friend);
            data.addProperty("friend", field(friend, "userId"));
        }
        if (user == null && friend == null) {
            throw new BackendServer.Refused(3001, "用户不存在");
        }
        return data;
    }

    /** user/personal_details: selectId's profile as userId sees it (isFriend 0 none, 1 friends, 2 my junior, 3 my superior, 5 applied). */
    private static Object personalDetails(BackendServer.Call call) {
        JsonObject user = call.store.user(call.str("selectId"));
        if (user == null) {
            throw new BackendServer.Refused(3001, "用户不存在");
        }
        String id = field(user, "userId");
        JsonObject row = applyBetween(call.store, call.str("userId"), id);
        int isFriend = 0;
        if (row != null) {
            isFriend = "1".equals(field(row, "status")) ? 1
                    : field(row, "userId").equals(call.str("userId")) ? 5 : 0;
        }
        JsonObject viewer = call.store.user(call.str("userId"));
        if (isFriend == 1 && id.equals(field(viewer, "parentId"))) {
            isFriend = 3;
        } else if (isFriend == 1 && call.str("userId").equals(field(user, "parentId"))) {
            isFriend = 2;
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", id);
        data.addProperty("userName", field(user, "userName"));
        data.addProperty("avatar", field(user, "avatar"));
        data.addProperty("userRank", field(user, "userRank"));
        data.addProperty("sex", user.has("sex") ? user.get("sex").getAsInt() : 0);
        data.addProperty("signature", field(user, "signature"));
        data.addProperty("regionName", field(user, "regionName"));
        data.addProperty("isFriend", isFriend);
        data.addProperty("friendCount", String.valueOf(friendIds(call.store, id).size()));
        data.addProperty("subordinateCount", String.valueOf(call.store.all("users", "parentId", id).size()));
        data.addProperty("hxIsRegister", field(user, "hxPassword").isEmpty() ? "0" : "1");
        return data;
    }

    /** user/search_user_by_mobile: the user with this mobile. */
    private static Object searchByMobile(BackendServer.Call call) {
        JsonObject user = call.store.find("users", "mobile", call.str("mobile"));
        if (user == null) {
            throw new BackendServer.Refused(3001, "用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", field(user, "userId"));
        return data;
    }

    /** contacts/new_notice: unread notices (latest one) and unread friend applications (latest applicant). */
    private static Object newNotice(BackendServer.Call call) {
        String me = field(call.user(), "userId");
        int unreadNotices = 0;
        JsonObject latest = null;
        for (JsonObject row : call.store.table("notices")) {
            if (field(row, "userId").equals(me)) {
                latest = row;
                if ("0".equals(field(row, "read"))) {
                    unreadNotices++;
                }
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("noRead", unreadNotices);
        JsonObject content = new JsonObject();
        if (latest != null) {
            content.addProperty("content", field(latest, "content"));
            content.addProperty("pushTime", latest.get("addTime").getAsLong());
        }
        message.add("content", content);
        int unreadApplies = 0;
        JsonObject apply = new JsonObject();
        for (JsonObject row : call.store.table("friend_applies")) {
            if (field(row, "friendId").equals(me) && "0".equals(field(row, "status"))
                    && "0".equals(field(row, "read"))) {
                unreadApplies++;
                JsonObject applicant = call.store.user(field(row, "userId"));
                apply.addProperty("userName", field(applicant, "userName"));
                apply.addProperty("avatar", field(applicant, "avatar"));
            }
        }
        JsonObject friend = new JsonObject();
        friend.addProperty("noRead", unreadApplies);
        friend.add("apply", apply);
        JsonObject data = new JsonObject();
        data.add("message", message);
        data.add("friend", friend);
        return data;
    }

    /** contacts/user_notice: my notices, newest first; listing marks them read (the unread count and the message center's per-type rows are AccountActions'). */
    private static Object userNotices(BackendServer.Call call) {
        if (call.data.has("isCount") || !call.data.has("page")) {
            return AccountActions.userNotice(call);
        }
        String me = field(call.user(), "userId");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = call.store.table("notices");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (field(all.get(i), "userId").equals(me)) {
                all.get(i).addProperty("read", 1);
                rows.add(all.get(i));
            }
        }
        return page(call, rows);
    }

    /** contacts/add_contacts: for each phone-book mobile, 0 no user, 3 may add, 2 applied, 1 friends. */
    private static Object contactStates(BackendServer.Call call) {
        String me = field(call.user(), "userId");
        JsonArray out = new JsonArray();
        JsonElement mobiles = call.data.get("mobiles");
        if (mobiles == null || !mobiles.isJsonArray()) {
            return out;
        }
        for (JsonElement mobile : mobiles.getAsJsonArray()) {
            JsonObject user = call.store.find("users", "mobile", mobile.getAsString());
            JsonObject row = user == null ? null : applyBetween(call.store, me, field(user, "userId"));
            JsonObject item = new JsonObject();
            item.addProperty("mobile", mobile.getAsString());
            item.addProperty("userId", field(user, "userId"));
            item.addProperty("state", user == null ? 0 : row == null ? 3 : "1".equals(field(row, "status")) ? 1
                    : field(row, "userId").equals(me) ? 2 : 3);
            out.add(item);
        }
        return out;
    }
}
