package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * The account part's actions: start-up (splash ad, user info, update check), the home tab
 * (AdvertRequest, SignApi), the "me" tab and wallet, and login/registration (LoginApi). Users live
 * in the "users" table (seeded from data.json, added by user/register and user/login); the SMS
 * codes that verify/get_mobile_code sends are kept in the "sms_codes" table.
 */
public final class AccountActions {

    private static final Random RANDOM = new Random();

    private AccountActions() {
    }

    public static void register(BackendServer server) {
        server.on("common/diagram", AccountActions::splashAd);
        server.on("version_update/lists", AccountActions::latestVersion);
        server.on("user/info", call -> withoutSecrets(call.user()));
        server.on("user/update_info", AccountActions::updateInfo);
        server.on("user/hx_user_info", AccountActions::hxInfo);
        server.on("user/my_wallet", AccountActions::wallet);
        server.on("home/ad_list", call -> page(call, call.store.all("home_ads", "code", call.str("code"))));
        server.on("home/get_live_layout", call -> MallActions.links(rows(call.store.table("home_tiles"))));
        server.on("home/get_recommend_list", call -> page(call, call.store.all("goods", "isBest", "1")));
        server.on("home/task_recommend", call -> page(call, rows(call.store.table("home_tasks"))));
        server.on("home/get_income_list", AccountActions::incomeRank);
        server.on("home/article_list", AccountActions::articles);
        server.on("live/get_rec_live_list", call -> ((JsonObject) LiveActions.hotList(call)).get("liveList"));
        server.on("sign/get_sign", call -> find("signs", call.user(), today(0), call.store) != null ? 1 : 0);
        server.on("sign/sign", AccountActions::sign);
        server.on("verify/verify_mobileIs_reg", call -> call.store.find("users", "mobile", call.str("mobile")) == null ? 1 : 0);
        server.on("verify/get_mobile_code", AccountActions::sendCode);
        server.on("user/register", AccountActions::registerUser);
        server.on("user/login", AccountActions::loginByCode);
        server.on("user/pass_login", AccountActions::loginByPassword);
        server.on("user/set_first_pass", AccountActions::setFirstPassword);
        server.on("user/update_login_password", AccountActions::updatePassword);
        server.on("user/update_login_pass", AccountActions::resetPassword);
        server.on("user/login_out", call -> 1);
    }

    /** The splash ad: the newest row of splash_ads (one image url per screen-width bucket). */
    static Object splashAd(BackendServer.Call call) {
        List<JsonObject> ads = call.store.table("splash_ads");
        if (ads.isEmpty()) {
            throw new BackendServer.Refused(7001, "暂无广告");
        }
        return MallActions.links(ads.get(ads.size() - 1));
    }

    /** The release with the highest latestVersionCode for the platform the app names. */
    static Object latestVersion(BackendServer.Call call) {
        JsonObject latest = null;
        for (JsonElement e : call.store.all("app_versions", "type", call.str("type"))) {
            JsonObject row = e.getAsJsonObject();
            if (latest == null || row.get("latestVersionCode").getAsLong() > latest.get("latestVersionCode").getAsLong()) {
                latest = row;
            }
        }
        if (latest == null) {
            throw new BackendServer.Refused(5601, "暂无版本信息");
        }
        return MallActions.links(latest);
    }

    static Object updateInfo(BackendServer.Call call) {
        JsonObject user = call.user();
        for (String field : new String[]{"userName", "gbCode", "birthday", "avatar", "signature"}) {
            if (call.data.has(field)) {
                user.addProperty(field, call.str(field));
            }
        }
        if (call.num("sex", 0) > 0) {
            user.addProperty("sex", call.num("sex", 0));
        }
        return 1;
    }

    static Object hxInfo(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject info = new JsonObject();
        info.addProperty("userId", user.get("userId").getAsString());
        info.addProperty("userHxPassword", str(user, "hxPassword"));
        info.addProperty("userHxGroupId", str(user, "hxGroupId"));
        info.addProperty("teamId", str(user, "teamId"));
        info.addProperty("parentGroupId", str(user, "hxParentGroupId"));
        return info;
    }

    /** Balance and rank from the user's row, bank cards and today's withdrawals from their tables. */
    static Object wallet(BackendServer.Call call) {
        JsonObject user = call.user();
        String userId = user.get("userId").getAsString();
        JsonObject wallet = new JsonObject();
        wallet.addProperty("userMoney", str(user, "userMoney"));
        wallet.addProperty("userRank", user.get("userRank").getAsInt());
        wallet.addProperty("bank", call.store.all("bank_cards", "userId", userId).size());
        int today = 0;
        for (JsonElement e : call.store.all("withdrawals", "userId", userId)) {
            if (str(e.getAsJsonObject(), "date").equals(today(0))) {
                today++;
            }
        }
        wallet.addProperty("isWithdraw", today);
        return wallet;
    }

    /** The users with the highest income, name and avatar only. */
    static Object incomeRank(BackendServer.Call call) {
        List<JsonObject> users = new ArrayList<>(call.store.table("users"));
        users.sort((a, b) -> new BigDecimal(str(b, "income").isEmpty() ? "0" : str(b, "income"))
                .compareTo(new BigDecimal(str(a, "income").isEmpty() ? "0" : str(a, "income"))));
        JsonArray rank = new JsonArray();
        for (int i = 0; i < users.size() && i < Math.max(1, call.num("limit", 3)); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("userName", str(users.get(i), "userName"));
            item.addProperty("avatar", str(users.get(i), "avatar"));
            rank.add(item);
        }
        return MallActions.links(rank);
    }

    /** The articles of one list ("headlines", ...), under the list's code. */
    static Object articles(BackendServer.Call call) {
        JsonObject data = new JsonObject();
        data.add(call.str("code"), page(call, call.store.all("home_articles", "code", call.str("code"))));
        return data;
    }

    /**
     * contacts/user_notice as AdvertRequest (isCount) and NoticeApi (userId only) call it.
     * With isCount: the number of the user's unread notices. Without: one row per notice type
     * (1-4, 7) with its unread count and its newest notice's title and time.
     */
    static Object userNotice(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonArray notices = call.store.all("notices", "userId", user.get("userId").getAsString());
        if ("1".equals(call.str("isCount"))) {
            int unread = 0;
            for (JsonElement e : notices) {
                if (!"1".equals(str(e.getAsJsonObject(), "read"))) {
                    unread++;
                }
            }
            return unread;
        }
        JsonArray types = new JsonArray();
        for (int type : new int[]{1, 2, 3, 4, 7}) {
            JsonObject row = new JsonObject();
            int unread = 0;
            String title = "";
            String time = "";
            for (JsonElement e : notices) {
                JsonObject n = e.getAsJsonObject();
                if (str(n, "type").equals(String.valueOf(type))) {
                    unread += "1".equals(str(n, "read")) ? 0 : 1;
                    title = str(n, "title");
                    time = str(n, "addTime");
                }
            }
            row.addProperty("type", type);
            row.addProperty("title", title);
            row.addProperty("noRead", String.valueOf(unread));
            row.addProperty("addTime", time);
            types.add(row);
        }
        return types;
    }

    /**
     * Today's sign-in: the streak goes on from yesterday's, the reward of that streak day
     * (sign_rewards, the last row past its end) is added to the user's balance.
     */
    static Object sign(BackendServer.Call call) {
        JsonObject user = call.user();
        if (find("signs", user, today(0), call.store) != null) {
            throw new BackendServer.Refused(4901, "今天已经签到过了");
        }
        JsonObject yesterday = find("signs", user, today(-1), call.store);
        int series = yesterday == null ? 1 : yesterday.get("series").getAsInt() + 1;
        JsonObject reward = null;
        for (JsonObject row : call.store.table("sign_rewards")) {
            if (row.get("series").getAsInt() <= series
                    && (reward == null || row.get("series").getAsInt() > reward.get("series").getAsInt())) {
                reward = row;
            }
        }
        String money = reward == null ? "0.00" : str(reward, "money");
        int additional = reward != null && reward.get("series").getAsInt() == series && reward.has("additional")
                ? reward.get("additional").getAsInt() : 0;
        JsonObject row = new JsonObject();
        row.addProperty("userId", user.get("userId").getAsString());
        row.addProperty("date", today(0));
        row.addProperty("series", series);
        row.addProperty("money", money);
        call.store.table("signs").add(row);
        user.addProperty("userMoney", new BigDecimal(str(user, "userMoney").isEmpty() ? "0" : str(user, "userMoney"))
                .add(new BigDecimal(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        JsonObject data = new JsonObject();
        data.addProperty("money", money);
        data.addProperty("additional", additional);
        data.addProperty("series", series);
        return data;
    }

    /** Sends a 4-digit code of the given type ("reg", "find", "bind", "setpay", ...) to the number. */
    static Object sendCode(BackendServer.Call call) {
        String mobile = call.str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new BackendServer.Refused(1607, "手机号码格式不正确");
        }
        String type = call.str("type").trim();
        if ("find".equals(type) && call.store.find("users", "mobile", mobile) == null) {
            throw new BackendServer.Refused(1607, "该手机号未注册");
        }
        JsonObject row = null;
        for (JsonElement e : call.store.all("sms_codes", "mobile", mobile)) {
            if (str(e.getAsJsonObject(), "type").equals(type)) {
                row = e.getAsJsonObject();
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("mobile", mobile);
            row.addProperty("type", type);
            call.store.table("sms_codes").add(row);
        }
        row.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
        return 1;
    }

    /** Refuses unless the code is the last one sent to the number with one of the types. */
    static void checkCode(BackendServer.Call call, String mobile, String... types) {
        for (JsonElement e : call.store.all("sms_codes", "mobile", mobile)) {
            JsonObject row = e.getAsJsonObject();
            for (String type : types) {
                if (str(row, "type").equals(type) && str(row, "code").equals(call.str("code"))) {
                    call.store.table("sms_codes").remove(row);
                    return;
                }
            }
        }
        throw new BackendServer.Refused(1009, "验证码错误");
    }

    static Object registerUser(BackendServer.Call call) {
        String mobile = call.str("mobile");
        if (call.store.find("users", "mobile", mobile) != null) {
            throw new BackendServer.Refused(1006, "该手机号已注册");
        }
        checkCode(call, mobile, "reg");
        return withoutSecrets(newUser(call, mobile, call.str("password")));
    }

    /** SMS login: an unknown number becomes a new user without a password (firsLogin). */
    static Object loginByCode(BackendServer.Call call) {
        String mobile = call.str("mobile");
        checkCode(call, mobile, "reg", "login");
        JsonObject user = call.store.find("users", "mobile", mobile);
        if (user == null) {
            user = newUser(call, mobile, "");
        }
        user.addProperty("firsLogin", str(user, "password").isEmpty());
        return login(call, user);
    }

    static Object loginByPassword(BackendServer.Call call) {
        JsonObject user = call.store.find("users", "mobile", call.str("mobile"));
        if (user == null) {
            throw new BackendServer.Refused(1004, "该手机号未注册");
        }
        if (str(user, "password").isEmpty() || !str(user, "password").equals(call.str("password"))) {
            throw new BackendServer.Refused(1005, "密码错误");
        }
        user.addProperty("firsLogin", false);
        return login(call, user);
    }

    static Object setFirstPassword(BackendServer.Call call) {
        JsonObject user = call.user();
        if (call.str("pass").isEmpty()) {
            throw new BackendServer.Refused(1601, "请输入密码");
        }
        user.addProperty("password", call.str("pass"));
        user.addProperty("setPassword", true);
        return 1;
    }

    static Object updatePassword(BackendServer.Call call) {
        JsonObject user = call.user();
        if (!str(user, "password").equals(call.str("oldPassword"))) {
            throw new BackendServer.Refused(1602, "原密码错误");
        }
        user.addProperty("password", call.str("newPassword"));
        return 1;
    }

    static Object resetPassword(BackendServer.Call call) {
        JsonObject user = call.store.find("users", "mobile", call.str("mobile"));
        if (user == null) {
            throw new BackendServer.Refused(1004, "该手机号未注册");
        }
        checkCode(call, call.str("mobile"), "find");
        user.addProperty("password", call.str("password"));
        user.addProperty("setPassword", true);
        return 1;
    }

    /** A new session token for the user, who is answered as model.login.UserLoginInfo. */
    static JsonObject login(BackendServer.Call call, JsonObject user) {
        user.addProperty("accessToken", UUID.randomUUID().toString());
        return withoutSecrets(user);
    }

    static JsonObject newUser(BackendServer.Call call, String mobile, String password) {
        String userId = call.store.nextId();
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("setPassword", !password.isEmpty());
        user.addProperty("setPayPsw", false);
        user.addProperty("userName", "用户" + mobile.substring(mobile.length() - 4));
        user.addProperty("avatar", "");
        user.addProperty("sex", 0);
        user.addProperty("signature", "");
        user.addProperty("userRank", 0);
        user.addProperty("expired", false);
        user.addProperty("shopKeeperExpire", false);
        user.addProperty("teamId", "0");
        user.addProperty("myTeam", 0);
        user.addProperty("parentId", call.str("parentId"));
        user.addProperty("userMoney", "0.00");
        user.addProperty("income", "0.00");
        user.addProperty("bindCard", 0);
        user.addProperty("hxPassword", UUID.randomUUID().toString().substring(0, 8));
        user.addProperty("hxGroupId", "");
        user.addProperty("hxParentGroupId", "");
        user.addProperty("bindWX", false);
        user.addProperty("firsLogin", password.isEmpty());
        user.addProperty("qrCode", "78sapp://user?userid=" + userId);
        user.addProperty("shareUrl", "h5/share/" + userId);
        user.addProperty("accessToken", UUID.randomUUID().toString());
        call.store.table("users").add(user);
        return user;
    }

    /** A copy of a user row for the app: links made full, the password hashes left out. */
    static JsonObject withoutSecrets(JsonObject user) {
        JsonObject copy = MallActions.links(user).getAsJsonObject();
        copy.remove("password");
        copy.remove("payPassword");
        return copy;
    }

    /** The user's row of a per-day table for the date, or null. */
    static JsonObject find(String table, JsonObject user, String date, Store store) {
        for (JsonElement e : store.all(table, "userId", user.get("userId").getAsString())) {
            if (date.equals(str(e.getAsJsonObject(), "date"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One page of rows: "page" from 1 and "limit" as the app sends them; no limit = all. */
    static JsonElement page(BackendServer.Call call, JsonArray rows) {
        int limit = call.num("limit", -1);
        if (limit <= 0) {
            return MallActions.links(rows);
        }
        int from = (Math.max(1, call.num("page", 1)) - 1) * limit;
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + limit; i++) {
            page.add(rows.get(i));
        }
        return MallActions.links(page);
    }

    static JsonArray rows(List<JsonObject> table) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : table) {
            rows.add(row);
        }
        return rows;
    }

    static String today(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
