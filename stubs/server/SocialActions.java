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
        server.on("fans/query_status", SocialActions::fansStatus);
        server.on("fans/get_search_condition", SocialActions::fansConditions);
        server.on("fans/get_fans_lists", SocialActions::fansList);
        server.on("fans/add_fans", SocialActions::addFans);
        server.on("fans/today_top_info", SocialActions::fansRank);
        server.on("fans/get_be_add_info", SocialActions::beAddInfo);
        server.on("fans/change_be_add_status", SocialActions::changeBeAddStatus);
        server.on("fans/apply_be_add_ui", SocialActions::applyBeAdd);
        server.on("fans/update_fans_details", SocialActions::updateFansCard);
        server.on("fans/burst_fans_add", SocialActions::burstFans);
        server.on("fans/fans_group_cate", call -> call.store.table("fans_group_categories"));
        server.on("fans/get_auto_add_fans_group_lists", SocialActions::groupList);
        server.on("fans/initiative_add_fans_group_post", SocialActions::postGroup);
        server.on("fans/initiative_add_fans_group_download_num", SocialActions::groupDownloads);
        server.on("fans/get_my_auto_add_fans_group_lists", SocialActions::myGroups);
        server.on("fans/del_my_auto_add_fans_group_log", SocialActions::deleteMyGroup);
        server.on("course/add_course", SocialActions::addCourse);
        server.on("course/course_info", SocialActions::courseInfo);
        server.on("course/push_notice", SocialActions::pushCourseNotice);
        server.on("course/update_course", SocialActions::updateCourse);
        server.on("course/end_course", SocialActions::endCourse);
        server.on("course/delete_course", SocialActions::deleteCourse);
        server.on("course/report_course", SocialActions::reportCourse);
        server.on("course/course_share", SocialActions::courseShare);
        server.on("course/upload_audio", call -> courseUpload(call, "mp3"));
        server.on("course/upload_image", call -> courseUpload(call, "jpg"));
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

    // ---- fans: fan cards that users open to be added (table "fans_cards"), the fans each user
    // added (table "fans_adds"), the "burst fans" package bought at the cashier (pay_orders of
    // type "fans"), and the WeChat groups that users post (table "fans_groups") ----

    private static JsonObject fansSettings(Store store) {
        return store.table("fans_settings").get(0);
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    private static String masked(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    /** Whether the user has paid for the "burst fans" package. */
    private static boolean boughtBurstFans(Store store, String userId) {
        for (JsonObject row : store.table("pay_orders")) {
            if ("fans".equals(field(row, "type")) && userId.equals(field(row, "userId")) && "1".equals(field(row, "payStatus"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject consumeType(Store store, String id) {
        JsonObject type = store.find("fans_consume_types", "consumeId", id);
        return type == null ? new JsonObject() : type;
    }

    /** How many fans the user added today. */
    private static int addedToday(Store store, String userId) {
        int count = 0;
        for (JsonObject row : store.table("fans_adds")) {
            if (userId.equals(field(row, "userId")) && today().equals(field(row, "date"))) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject done() {
        JsonObject status = new JsonObject();
        status.addProperty("status", "1");
        return status;
    }

    /** fans/query_status: whether my fan card is open to be added, and whether I posted a group. */
    private static Object fansStatus(BackendServer.Call call) {
        String me = field(call.user(), "userId");
        JsonObject card = call.store.find("fans_cards", "userId", me);
        JsonObject data = new JsonObject();
        data.addProperty("fans", card != null && "1".equals(field(card, "openAddStatus")) ? 1 : 0);
        data.addProperty("fansGroup", call.store.find("fans_groups", "userId", me) != null ? 1 : 0);
        return data;
    }

    /** fans/get_search_condition: the sex and consume-level filters. */
    private static Object fansConditions(BackendServer.Call call) {
        JsonObject data = new JsonObject();
        data.add("age", new JsonArray());
        JsonArray types = new JsonArray();
        for (JsonObject type : call.store.table("fans_consume_types")) {
            types.add(type);
        }
        data.add("consumeType", types);
        JsonArray sexes = new JsonArray();
        for (JsonObject sex : call.store.table("fans_sexes")) {
            sexes.add(sex);
        }
        data.add("sex", sexes);
        return data;
    }

    private static JsonObject fanItem(Store store, JsonObject card) {
        JsonObject item = new JsonObject();
        JsonObject type = consumeType(store, field(card, "consumeType"));
        item.addProperty("userId", field(card, "userId"));
        item.addProperty("userName", field(card, "userName"));
        item.addProperty("avatar", field(card, "avatar"));
        item.addProperty("mobile", field(card, "mobile"));
        item.addProperty("sex", card.get("sex").getAsInt());
        item.addProperty("consumeType", field(card, "consumeType"));
        item.addProperty("consumeName", field(type, "name"));
        item.addProperty("consumeColor", field(type, "color"));
        return item;
    }

    /**
     * fans/get_fans_lists: open fan cards of others that I have not added yet, filtered by sex,
     * region code (gbCode, by prefix) and consume level; topId's card first. A user below
     * the shopkeeper rank may add dailyAddLimit fans a day.
     */
    private static Object fansList(BackendServer.Call call) {
        JsonObject me = call.user();
        String myId = field(me, "userId");
        List<JsonObject> rows = new ArrayList<>();
        int open = 0;
        for (JsonObject card : call.store.table("fans_cards")) {
            if (!"1".equals(field(card, "openAddStatus")) || myId.equals(field(card, "userId"))) {
                continue;
            }
            open++;
            boolean added = false;
            for (JsonObject add : call.store.table("fans_adds")) {
                added |= myId.equals(field(add, "userId")) && field(add, "fansId").equals(field(card, "userId"));
            }
            String sex = call.str("sex");
            String region = call.str("gbCode");
            String consume = call.str("consumeType");
            if (added || (!sex.isEmpty() && !"0".equals(sex) && !sex.equals(field(card, "sex")))
                    || (!region.isEmpty() && !"0".equals(region) && !field(card, "gbCode").startsWith(region))
                    || (!consume.isEmpty() && !"0".equals(consume) && !consume.equals(field(card, "consumeType")))) {
                continue;
            }
            JsonObject item = fanItem(call.store, card);
            if (field(card, "userId").equals(call.str("topId"))) {
                rows.add(0, item);
            } else {
                rows.add(item);
            }
        }
        int limit = fansSettings(call.store).get("dailyAddLimit").getAsInt();
        JsonArray lists = new JsonArray();
        for (int i = 0; i < rows.size() && i < limit; i++) {
            lists.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        boolean limited = !"2".equals(field(me, "userRank")) && addedToday(call.store, myId) >= limit;
        data.addProperty("addFansLimit", limited ? 1 : 0);
        data.addProperty("limitMsg", limited ? "今日加粉次数已用完，升级店主不限次数" : "");
        data.addProperty("date", today());
        data.addProperty("userNumber", String.valueOf(open));
        data.add("lists", lists);
        return data;
    }

    /** fans/add_fans: records the fans (comma-joined ids) that I add; answers how many were new. */
    private static Object addFans(BackendServer.Call call) {
        JsonObject me = call.user();
        String myId = field(me, "userId");
        int limit = fansSettings(call.store).get("dailyAddLimit").getAsInt();
        int count = 0;
        for (String fansId : call.str("fansIds").split(",")) {
            JsonObject card = call.store.find("fans_cards", "userId", fansId.trim());
            if (card == null || myId.equals(fansId.trim())) {
                continue;
            }
            if (!"2".equals(field(me, "userRank")) && addedToday(call.store, myId) >= limit) {
                if (count == 0) {
                    throw new BackendServer.Refused(1, "今日加粉次数已用完");
                }
                break;
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", myId);
            row.addProperty("fansId", fansId.trim());
            row.addProperty("date", today());
            call.store.table("fans_adds").add(row);
            card.addProperty("addTimes", card.has("addTimes") ? card.get("addTimes").getAsInt() + 1 : 1);
            count++;
        }
        return count;
    }

    /** fans/today_top_info: the open fan cards, most added first, and whether I bought the package. */
    private static Object fansRank(BackendServer.Call call) {
        String myId = field(call.user(), "userId");
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject card : call.store.table("fans_cards")) {
            if ("1".equals(field(card, "openAddStatus"))) {
                cards.add(card);
            }
        }
        cards.sort((a, b) -> Integer.compare(b.has("addTimes") ? b.get("addTimes").getAsInt() : 0,
                a.has("addTimes") ? a.get("addTimes").getAsInt() : 0));
        JsonArray lists = new JsonArray();
        for (JsonObject card : cards) {
            JsonObject item = new JsonObject();
            item.addProperty("userName", field(card, "userName"));
            item.addProperty("avatar", field(card, "avatar"));
            item.addProperty("sex", card.get("sex").getAsInt());
            item.addProperty("mobile", masked(field(card, "mobile")));
            item.addProperty("addTimes", card.has("addTimes") ? card.get("addTimes").getAsString() : "0");
            lists.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("number", String.valueOf(cards.size()));
        data.addProperty("topMsg", "已有" + cards.size() + "人开启坐等被加");
        data.addProperty("isOpenBomb", boughtBurstFans(call.store, myId) ? 1 : 0);
        data.add("lists", lists);
        return data;
    }

    /** fans/get_be_add_info: my fan card, and whether it is open to be added. */
    private static Object beAddInfo(BackendServer.Call call) {
        JsonObject me = call.user();
        JsonObject card = call.store.find("fans_cards", "userId", field(me, "userId"));
        if (card == null) {
            throw new BackendServer.Refused(1, "请先填写代加粉资料");
        }
        JsonObject data = fanItem(call.store, card);
        data.addProperty("mobile", masked(field(card, "mobile")));
        data.addProperty("regionName", field(card, "regionName"));
        data.addProperty("addTimes", card.has("addTimes") ? card.get("addTimes").getAsString() : "0");
        data.addProperty("openAddStatus", card.get("openAddStatus").getAsInt());
        return data;
    }

    /** fans/change_be_add_status: opens (1) or closes (0) my fan card to being added. */
    private static Object changeBeAddStatus(BackendServer.Call call) {
        JsonObject card = call.store.find("fans_cards", "userId", field(call.user(), "userId"));
        if (card == null) {
            throw new BackendServer.Refused(1, "请先填写代加粉资料");
        }
        card.addProperty("openAddStatus", "1".equals(call.str("status")) ? 1 : 0);
        return done();
    }

    /** fans/apply_be_add_ui: the fan card form, filled from my card or my profile. */
    private static Object applyBeAdd(BackendServer.Call call) {
        JsonObject me = call.user();
        JsonObject card = call.store.find("fans_cards", "userId", field(me, "userId"));
        JsonObject from = card != null ? card : me;
        JsonObject data = new JsonObject();
        data.addProperty("avatar", field(from, "avatar"));
        data.addProperty("mobile", field(me, "mobile"));
        data.addProperty("userName", field(from, "userName"));
        data.addProperty("consumeType", field(card, "consumeType"));
        data.addProperty("sex", from.has("sex") ? from.get("sex").getAsInt() : 0);
        data.addProperty("birthday", field(me, "birthday"));
        data.addProperty("gbCode", field(card, "gbCode"));
        data.addProperty("regionName", field(from, "regionName"));
        JsonObject conditions = (JsonObject) fansConditions(call);
        data.add("consumeTypeSelect", conditions.get("consumeType"));
        data.add("sexSelect", conditions.get("sex"));
        return data;
    }

    /** fans/update_fans_details: writes my fan card (after the package is bought); a new card opens to being added. */
    private static Object updateFansCard(BackendServer.Call call) {
        JsonObject me = call.user();
        String myId = field(me, "userId");
        if (!boughtBurstFans(call.store, myId)) {
            throw new BackendServer.Refused(1, "请先开通代加粉");
        }
        if (call.str("userName").isEmpty() || call.str("avatar").isEmpty() || call.str("gbCode").isEmpty()) {
            throw new BackendServer.Refused(1, "资料不完整");
        }
        JsonObject card = call.store.find("fans_cards", "userId", myId);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("userId", myId);
            card.addProperty("openAddStatus", 1);
            card.addProperty("addTimes", 0);
            call.store.table("fans_cards").add(card);
            addDynamic(call.store, myId, 3, "开启了坐等被加", fanItem(call.store, fill(call, card, me)));
        }
        fill(call, card, me);
        return done();
    }

    private static JsonObject fill(BackendServer.Call call, JsonObject card, JsonObject me) {
        card.addProperty("userName", call.str("userName"));
        card.addProperty("avatar", call.str("avatar"));
        card.addProperty("mobile", field(me, "mobile"));
        card.addProperty("sex", call.num("sex", 3));
        card.addProperty("gbCode", call.str("gbCode"));
        card.addProperty("regionName", call.str("gbCode"));
        JsonObject region = call.store.find("regions", "regionId", call.str("gbCode"));
        if (region != null) {
            card.addProperty("regionName", field(region, "regionName"));
        }
        card.addProperty("consumeType", call.str("consumeType"));
        return card;
    }

    /** A row of the friends' feed: what the user did (type 1 posted a group, 3 opened a fan card). */
    static void addDynamic(Store store, String userId, int type, String title, JsonObject content) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("type", type);
        row.addProperty("title", title);
        row.addProperty("addTime", now());
        row.add("content", content);
        store.table("dynamics").add(row);
    }

    /** fans/burst_fans_add: an order for the "burst fans" package, paid at the cashier (shopkeepers only). */
    private static Object burstFans(BackendServer.Call call) {
        JsonObject me = call.user();
        if (!"2".equals(field(me, "userRank"))) {
            throw new BackendServer.Refused(1, "升级店主后才能开通");
        }
        JsonObject order = MallActions.payOrder(call.store, me, "fans", field(fansSettings(call.store), "burstPrice"));
        JsonObject data = new JsonObject();
        data.addProperty("orderId", field(order, "orderId"));
        data.addProperty("orderSn", field(order, "orderSn"));
        return data;
    }

    private static JsonObject groupInfo(JsonObject group) {
        JsonObject item = new JsonObject();
        item.addProperty("id", field(group, "id"));
        item.addProperty("wechat", field(group, "wechat"));
        item.addProperty("qrCodeUrl", field(group, "qrCode"));
        item.addProperty("groupdesc", field(group, "desc"));
        return item;
    }

    /** When I may post my next group (ms), or 0: one post each groupPostHours. */
    private static long nextGroupPost(Store store, String userId) {
        long last = 0;
        for (JsonObject group : store.table("fans_groups")) {
            if (userId.equals(field(group, "userId"))) {
                last = Math.max(last, group.get("addTime").getAsLong());
            }
        }
        long next = (last + fansSettings(store).get("groupPostHours").getAsLong() * 3600) * 1000;
        return last > 0 && next > System.currentTimeMillis() ? next : 0;
    }

    /** fans/get_auto_add_fans_group_lists: the groups of a category (all for an empty one), newest first, topId first. */
    private static Object groupList(BackendServer.Call call) {
        String myId = field(call.user(), "userId");
        String cateId = call.str("cateId");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = call.store.table("fans_groups");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject group = all.get(i);
            if (cateId.isEmpty() || "0".equals(cateId) || cateId.equals(field(group, "cateId"))) {
                if (field(group, "id").equals(call.str("topId"))) {
                    rows.add(0, groupInfo(group));
                } else {
                    rows.add(groupInfo(group));
                }
            }
        }
        long next = nextGroupPost(call.store, myId);
        JsonObject data = new JsonObject();
        data.addProperty("addFansGroupLimit", next > 0 ? 1 : 0);
        data.addProperty("limitTime", next);
        data.addProperty("isHasRecord", call.store.find("fans_groups", "userId", myId) != null ? 1 : 0);
        data.add("list", page(call, rows));
        return data;
    }

    /** fans/initiative_add_fans_group_post: posts my group's QR poster; answers how many groups I posted. */
    private static Object postGroup(BackendServer.Call call) {
        String myId = field(call.user(), "userId");
        String name = call.str("wechat").trim();
        String desc = call.str("desc").trim();
        if (name.isEmpty() || name.length() > 20 || desc.isEmpty() || desc.length() > 30) {
            throw new BackendServer.Refused(1, "请填写群名称和群介绍");
        }
        if (call.store.find("fans_group_categories", "id", call.str("cateId")) == null) {
            throw new BackendServer.Refused(1, "请选择分类");
        }
        if (call.str("qrCode").isEmpty()) {
            throw new BackendServer.Refused(1, "请上传群二维码");
        }
        if (nextGroupPost(call.store, myId) > 0) {
            throw new BackendServer.Refused(1, "发布太频繁，请稍后再试");
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", call.store.nextId());
        group.addProperty("userId", myId);
        group.addProperty("wechat", name);
        group.addProperty("desc", desc);
        group.addProperty("cateId", call.str("cateId"));
        group.addProperty("qrCode", call.str("qrCode"));
        group.addProperty("addTime", now());
        group.addProperty("checkStatus", 1);
        group.addProperty("downloadNum", 0);
        call.store.table("fans_groups").add(group);
        JsonObject content = groupInfo(group);
        content.addProperty("name", name);
        content.addProperty("introduce", desc);
        content.addProperty("cover", call.str("qrCode"));
        addDynamic(call.store, myId, 1, "发布了微信群", content);
        return call.store.all("fans_groups", "userId", myId).size();
    }

    /** fans/initiative_add_fans_group_download_num: counts a download of each group (comma-joined ids). */
    private static Object groupDownloads(BackendServer.Call call) {
        for (String id : call.str("ids").split(",")) {
            JsonObject group = call.store.find("fans_groups", "id", id.trim());
            if (group != null) {
                group.addProperty("downloadNum", group.get("downloadNum").getAsInt() + 1);
            }
        }
        return done();
    }

    /** fans/get_my_auto_add_fans_group_lists: the groups I posted, newest first. */
    private static Object myGroups(BackendServer.Call call) {
        String myId = field(call.user(), "userId");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = call.store.table("fans_groups");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject group = all.get(i);
            if (myId.equals(field(group, "userId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("groupid", field(group, "id"));
                item.addProperty("wechat", field(group, "wechat"));
                item.addProperty("qrCodeUrl", field(group, "qrCode"));
                item.addProperty("groupdesc", field(group, "desc"));
                item.addProperty("checkStatus", group.get("checkStatus").getAsInt());
                item.addProperty("checkRank", "");
                item.addProperty("downloadNum", group.get("downloadNum").getAsString());
                rows.add(item);
            }
        }
        return page(call, rows);
    }

    /** fans/del_my_auto_add_fans_group_log: removes one of my groups. */
    private static Object deleteMyGroup(BackendServer.Call call) {
        JsonObject group = call.store.find("fans_groups", "id", call.str("")); // the id comes under a blank key
        if (group == null || !field(group, "userId").equals(field(call.user(), "userId"))) {
            throw new BackendServer.Refused(1, "群不存在");
        }
        call.store.table("fans_groups").remove(group);
        return done();
    }

    // ---- the classroom: courses that a team's founder creates (table "courses": status 1 not
    // started, 2 in class, 3 ended), their reports and the files sent in class ----

    private static JsonObject course(BackendServer.Call call) {
        JsonObject course = call.store.find("courses", "courseId", call.str("courseId"));
        if (course == null) {
            throw new BackendServer.Refused(1, "课程不存在");
        }
        return course;
    }

    /** The course, refused unless the caller founded it. */
    private static JsonObject myCourse(BackendServer.Call call) {
        JsonObject course = course(call);
        if (!field(course, "userId").equals(field(call.user(), "userId"))) {
            throw new BackendServer.Refused(1, "只有课程创建者可以操作");
        }
        return course;
    }

    private static int courseStatus(JsonObject course) {
        return "3".equals(field(course, "status")) ? 3 : course.get("startTime").getAsLong() > now() ? 1 : 2;
    }

    /** course/add_course: a new course of the team (name of 5 or more, start still to come); answers its id. */
    private static Object addCourse(BackendServer.Call call) {
        JsonObject me = call.user();
        String name = call.str("name").trim();
        if (name.length() < 5) {
            throw new BackendServer.Refused(1, "课程名称至少5个字");
        }
        long start = call.str("startTime").isEmpty() ? 0 : Long.parseLong(call.str("startTime"));
        if (start < now()) {
            throw new BackendServer.Refused(1, "开课时间不能早于现在");
        }
        JsonObject course = new JsonObject();
        course.addProperty("courseId", call.store.nextId());
        course.addProperty("teamId", call.str("teamId"));
        course.addProperty("userId", field(me, "userId"));
        course.addProperty("name", name);
        course.addProperty("cover", "");
        course.addProperty("startTime", start);
        course.addProperty("endTime", 0);
        course.addProperty("status", 1);
        course.addProperty("noticeNum", 0);
        course.addProperty("lookNum", 0);
        call.store.table("courses").add(course);
        return field(course, "courseId");
    }

    /** course/course_info: the course as the caller sees it (userRole 1 founder, 0 member). */
    private static Object courseInfo(BackendServer.Call call) {
        JsonObject course = course(call);
        String me = field(call.user(), "userId");
        course.addProperty("lookNum", course.get("lookNum").getAsInt() + 1);
        JsonObject data = new JsonObject();
        data.addProperty("courseId", field(course, "courseId"));
        data.addProperty("teamId", field(course, "teamId"));
        data.addProperty("userId", field(course, "userId"));
        data.addProperty("name", field(course, "name"));
        data.addProperty("cover", field(course, "cover"));
        data.addProperty("status", courseStatus(course));
        data.addProperty("userRole", me.equals(field(course, "userId")) ? 1 : 0);
        data.addProperty("noticeNum", course.get("noticeNum").getAsInt());
        data.addProperty("startTime", course.get("startTime").getAsLong());
        data.addProperty("endTime", course.get("endTime").getAsLong());
        data.addProperty("nowTime", now());
        data.addProperty("lookNum", field(course, "lookNum"));
        data.addProperty("onlineNum", "1");
        data.addProperty("noLookNum", "0");
        data.addProperty("shareUrl", "h5/course/" + field(course, "courseId"));
        data.addProperty("isSpecialTeam", 0);
        return data;
    }

    /** course/push_notice: reminds the course's members, at most twice a course. */
    private static Object pushCourseNotice(BackendServer.Call call) {
        JsonObject course = myCourse(call);
        if (course.get("noticeNum").getAsInt() >= 2) {
            throw new BackendServer.Refused(1, "每个课程最多提醒2次");
        }
        course.addProperty("noticeNum", course.get("noticeNum").getAsInt() + 1);
        return done();
    }

    /** course/update_course: a new name (5 or more) and/or cover. */
    private static Object updateCourse(BackendServer.Call call) {
        JsonObject course = myCourse(call);
        String name = call.str("name").trim();
        if (!name.isEmpty() && name.length() < 5) {
            throw new BackendServer.Refused(1, "课程名称至少5个字");
        }
        if (!name.isEmpty()) {
            course.addProperty("name", name);
        }
        if (!call.str("cover").isEmpty()) {
            course.addProperty("cover", call.str("cover"));
        }
        return done();
    }

    /** course/end_course: the class is over. */
    private static Object endCourse(BackendServer.Call call) {
        JsonObject course = myCourse(call);
        course.addProperty("status", 3);
        course.addProperty("endTime", now());
        return done();
    }

    /** course/delete_course: removes an ended course. */
    private static Object deleteCourse(BackendServer.Call call) {
        JsonObject course = myCourse(call);
        if (courseStatus(course) != 3) {
            throw new BackendServer.Refused(1, "请先结束课程");
        }
        call.store.table("courses").remove(course);
        return done();
    }

    /** course/report_course: a member's report (reason of 5 or more) for review. */
    private static Object reportCourse(BackendServer.Call call) {
        JsonObject me = call.user();
        course(call);
        if (call.str("reason").trim().length() < 5) {
            throw new BackendServer.Refused(1, "举报原因至少5个字");
        }
        JsonObject report = new JsonObject();
        report.addProperty("courseId", call.str("courseId"));
        report.addProperty("userId", field(me, "userId"));
        report.addProperty("reason", call.str("reason").trim());
        report.addProperty("type", call.str("type"));
        report.addProperty("addTime", now());
        call.store.table("course_reports").add(report);
        return done();
    }

    /** course/course_share: what the course poster shows. */
    private static Object courseShare(BackendServer.Call call) {
        JsonObject course = course(call);
        JsonObject me = call.user();
        JsonObject founder = call.store.user(field(course, "userId"));
        JsonObject user = new JsonObject();
        user.addProperty("avatar", field(me, "avatar"));
        user.addProperty("userName", field(me, "userName"));
        JsonObject info = new JsonObject();
        info.addProperty("name", field(course, "name"));
        info.addProperty("userName", field(founder, "userName"));
        info.addProperty("startTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new java.util.Date(course.get("startTime").getAsLong() * 1000)));
        info.addProperty("qrCode", AccountActions.qrImage(call, "course_" + field(course, "courseId"),
                System.getProperty("app.h5.url", "") + "course/" + field(course, "courseId")));
        JsonObject data = new JsonObject();
        data.add("userInfo", user);
        data.add("courseInfo", info);
        return MallActions.links(data);
    }

    /** course/upload_audio, course/upload_image: stores a file sent in class; answers its url. */
    private static Object courseUpload(BackendServer.Call call, String ext) {
        call.user();
        course(call);
        if (call.files.isEmpty()) {
            throw new BackendServer.Refused(1, "文件为空");
        }
        JsonObject file = new JsonObject();
        String url = "img/course/" + call.str("courseId") + "_" + call.store.nextId() + "." + ext;
        file.addProperty("url", url);
        file.addProperty("resizeUrl", url);
        call.store.table("uploads").add(file);
        call.store.files.put(url, call.files.values().iterator().next());
        JsonObject data = new JsonObject();
        data.add("file", file);
        return MallActions.links(data);
    }
}
