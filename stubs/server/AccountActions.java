// Part of the backend replacement (stubs/server): a stand-in for the app's HTTP API, see BackendServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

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
        server.on("user/info", AccountActions::userInfo);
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
        server.on("user/code_login", AccountActions::codeLogin);
        server.on("user/bind_mobile", AccountActions::bindMobile);
        server.on("user/weixin_login", AccountActions::weixinLogin);
        server.on("user/weixin_bind_login", AccountActions::weixinBindLogin);
        server.on("user/bind_weixin", AccountActions::bindWeixin);
        server.on("user/my_junior", AccountActions::juniors);
        server.on("feedback/type_list", call -> MallActions.links(rows(call.store.table("feedback_types"))));
        server.on("feedback/add", AccountActions::addFeedback);
        server.on("team/verify_list", AccountActions::verifyList);
        server.on("team/verify_agree", call -> decide(call, true));
        server.on("team/verify_delete", call -> decide(call, false));
        server.on("team/verify_count", call -> String.valueOf(pendingRequests(call)));
        server.on("team/verify_agree_all", AccountActions::agreeAll);
        server.on("user/set_first_pass", AccountActions::setFirstPassword);
        server.on("user/update_login_password", AccountActions::updatePassword);
        server.on("user/update_login_pass", AccountActions::resetPassword);
        server.on("user/login_out", call -> 1);
        server.on("user/account_log", AccountActions::accountLog);
        server.on("contacts/notice_lists", AccountActions::noticeList);
        server.on("user/set_official_encrypt", AccountActions::officialSecret);
        server.on("invite/share", AccountActions::inviteShare);
        server.on("invite/share_h5", call -> inviteArticle(call, "h5"));
        server.on("invite/share_poster", call -> inviteArticle(call, "poster"));
        server.on("user/get_parent_info", call -> superior(call.store.find("users", "userId", call.str("parentId"))));
        server.on("user/BindParent", AccountActions::bindParent);
        server.on("user/set_pay_password", AccountActions::setPayPassword);
        server.on("user/code_validation", AccountActions::validateCode);
        server.on("user/set_pay_pass", AccountActions::resetPayPassword);
        server.on("user/pay_pass_validation", AccountActions::verifyPayPassword);
        server.on("user/bank_list", call -> MallActions.links(rows(call.store.table("banks"))));
        server.on("user/user_bank_list", call -> card(call.store.find("bank_cards", "userId", str(call.user(), "userId"))));
        server.on("user/bind_bank_card", AccountActions::bindCard);
        server.on("user/un_bind_bank_card", AccountActions::unbindCard);
        server.on("user/withdraw", AccountActions::withdrawInfo);
        server.on("user/withdraw_post", AccountActions::withdraw);
        server.on("user/withdraw_list", AccountActions::withdrawList);
        server.on("common/about_us", call -> first(call.store.table("about_us")));
        server.on("coupons/activation", AccountActions::activateCoupon);
        server.on("home/paste_board_seaer", AccountActions::sharedLink);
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

    /** The user's profile; its qrCode is the address of the QR image of the user's card (the row's qrCode text). */
    static Object userInfo(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject info = withoutSecrets(user);
        info.add("qrCode", MallActions.links(new JsonPrimitive(qrImage(call, "user_" + str(user, "userId"), str(user, "qrCode")))));
        return info;
    }

    /** The path of a QR code image of the text, drawn once and then served from the store's files. */
    static String qrImage(BackendServer.Call call, String name, String text) {
        String path = "img/qrcode/" + name + ".png";
        if (!call.store.files.containsKey(path)) {
            try {
                BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
                BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < matrix.getWidth(); x++) {
                    for (int y = 0; y < matrix.getHeight(); y++) {
                        image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                call.store.files.put(path, png.toByteArray());
            } catch (WriterException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return path;
    }

    static Object updateInfo(BackendServer.Call call) {
        JsonObject user = call.user();
        for (String field : new String[]{"userName", "gbCode", "birthday", "avatar", "signature"}) {
            if (call.data.has(field)) {
                user.addProperty(field, call.str(field));
            }
        }
        JsonObject region = call.data.has("gbCode") ? call.store.find("regions", "regionId", call.str("gbCode")) : null;
        if (region != null) { // the app sends the region's code and reads its name back
            user.addProperty("regionName", str(region, "regionName"));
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

    /** The users with the highest income: name, avatar and income. */
    static Object incomeRank(BackendServer.Call call) {
        List<JsonObject> users = new ArrayList<>(call.store.table("users"));
        users.sort((a, b) -> new BigDecimal(str(b, "income").isEmpty() ? "0" : str(b, "income"))
                .compareTo(new BigDecimal(str(a, "income").isEmpty() ? "0" : str(a, "income"))));
        JsonArray rank = new JsonArray();
        for (int i = 0; i < users.size() && i < Math.max(1, call.num("limit", 3)); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("userName", str(users.get(i), "userName"));
            item.addProperty("avatar", str(users.get(i), "avatar"));
            item.addProperty("income", str(users.get(i), "income"));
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
        log(call.store, user, "3", money, "签到奖励");
        user.addProperty("userMoney", new BigDecimal(str(user, "userMoney").isEmpty() ? "0" : str(user, "userMoney"))
                .add(new BigDecimal(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        JsonObject data = new JsonObject();
        data.addProperty("money", money);
        data.addProperty("additional", additional);
        data.addProperty("series", series);
        return data;
    }

    /**
     * The user's money log, newest first: type "0" all of it, else that kind of entry (1 and 2 are
     * commissions); one page of entries, grouped by day.
     */
    static Object accountLog(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonArray rows = new JsonArray();
        List<JsonObject> log = call.store.table("account_log");
        for (int i = log.size() - 1; i >= 0; i--) {
            JsonObject row = log.get(i);
            if (str(row, "userId").equals(str(user, "userId"))
                    && ("0".equals(call.str("type")) || str(row, "type").equals(call.str("type")))) {
                rows.add(row);
            }
        }
        int limit = Math.max(1, call.num("limit", 20));
        JsonArray days = new JsonArray();
        JsonObject day = null;
        for (JsonElement e : page(call, rows).getAsJsonArray()) {
            String date = str(e.getAsJsonObject(), "addTime");
            if (day == null || !str(day, "date").equals(date)) {
                day = new JsonObject();
                day.addProperty("date", date);
                day.add("list", new JsonArray());
                days.add(day);
            }
            day.getAsJsonArray("list").add(e);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageCount", (rows.size() + limit - 1) / limit);
        data.add("lists", days);
        return data;
    }

    /** Adds an entry to the user's money log. */
    static void log(Store store, JsonObject user, String type, String money, String title) {
        JsonObject row = new JsonObject();
        row.addProperty("logId", store.nextId());
        row.addProperty("userId", str(user, "userId"));
        row.addProperty("type", type);
        row.addProperty("addTime", today(0));
        row.addProperty("addHour", new SimpleDateFormat("HH:mm").format(new Date()));
        row.addProperty("changeUserMoney", money);
        row.addProperty("changeTitle", title);
        row.addProperty("changeDesc", title);
        row.addProperty("changeMark", type);
        row.addProperty("intoAccountStatus", "1");
        store.table("account_log").add(row);
    }

    /**
     * A wallet notice (message centre type 2) for the user; remindType tells the app what it opens.
     * It carries no id: the app reads an id as an official mail's.
     */
    static void notice(Store store, JsonObject user, String remindType, String title, String content, String money) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", str(user, "userId"));
        row.addProperty("type", "2");
        row.addProperty("remindType", remindType);
        row.addProperty("title", title);
        row.addProperty("content", content);
        row.addProperty("money", money);
        row.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        row.addProperty("read", 0);
        store.table("notices").add(row);
    }

    /** One page of the user's notices of one type, newest first; listing marks them read. */
    static Object noticeList(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonArray rows = new JsonArray();
        List<JsonObject> notices = call.store.table("notices");
        for (int i = notices.size() - 1; i >= 0; i--) {
            JsonObject n = notices.get(i);
            if (str(n, "userId").equals(str(user, "userId")) && str(n, "type").equals(call.str("msgType"))) {
                n.addProperty("read", 1);
                rows.add(n);
            }
        }
        int limit = Math.max(1, call.num("limit", 20));
        JsonObject data = new JsonObject();
        data.add("listData", page(call, rows));
        data.addProperty("totalPage", String.valueOf((rows.size() + limit - 1) / limit));
        return data;
    }

    /** The secret that official notice links carry: the user's session token. */
    static Object officialSecret(BackendServer.Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("secret", str(call.user(), "accessToken"));
        return data;
    }

    /** The user's invite card: QR code, share link and invite code (the mobile). */
    static Object inviteShare(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject data = new JsonObject();
        data.addProperty("qrCode", qrImage(call, "invite_" + str(user, "userId"), MallActions.links(user.get("shareUrl")).getAsString()));
        data.addProperty("shareUrl", str(user, "shareUrl"));
        data.addProperty("invite", str(user, "mobile"));
        return MallActions.links(data);
    }

    /**
     * The invite article ("h5") or poster of invite_shares, its link carrying the user's invite
     * code (the mobile); its qrCode (the poster's picture) is the QR code of that link, drawn and served.
     */
    static Object inviteArticle(BackendServer.Call call, String kind) {
        JsonObject user = call.user();
        JsonObject share = call.store.find("invite_shares", "kind", kind);
        if (share == null) {
            throw new BackendServer.Refused(906, "暂无邀请内容");
        }
        JsonObject data = new JsonParser().parse(share.toString()).getAsJsonObject();
        data.remove("kind");
        data.addProperty("shareUrl", str(share, "url") + "?invite=" + str(user, "mobile"));
        data.addProperty("qrCode", qrImage(call, "invite_" + kind + "_" + str(user, "userId"), MallActions.links(data.get("shareUrl")).getAsString()));
        return MallActions.links(data);
    }

    /** Makes the user with the given mobile the caller's superior. */
    static Object bindParent(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject parent = call.store.find("users", "mobile", call.str("mobile"));
        if (parent == null) {
            throw new BackendServer.Refused(901, "邀请人不存在");
        }
        if (parent == user) {
            throw new BackendServer.Refused(901, "不能绑定自己");
        }
        if (!str(user, "parentId").isEmpty()) {
            throw new BackendServer.Refused(901, "已绑定上级");
        }
        user.addProperty("parentId", str(parent, "userId"));
        return superior(parent);
    }

    static Object superior(JsonObject parent) {
        if (parent == null) {
            throw new BackendServer.Refused(903, "上级不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", str(parent, "userId"));
        data.addProperty("userName", str(parent, "userName"));
        data.addProperty("avatar", str(parent, "avatar"));
        data.addProperty("hxIsRegister", str(parent, "hxPassword").isEmpty() ? "0" : "1");
        data.addProperty("userRank", parent.get("userRank").getAsInt());
        data.addProperty("isExpire", parent.get("expired").getAsBoolean() ? "1" : "0");
        return MallActions.links(data);
    }

    /** Sets the pay password with an SMS code ("setpay"); a set one must be given as oldPayPass. */
    static Object setPayPassword(BackendServer.Call call) {
        JsonObject user = call.user();
        if (call.str("payPassword").isEmpty() || !call.str("payPassword").equals(call.str("confirmPass"))) {
            throw new BackendServer.Refused(5905, "两次输入的密码不一致");
        }
        if (!str(user, "payPassword").isEmpty() && !str(user, "payPassword").equals(call.str("oldPayPass"))) {
            throw new BackendServer.Refused(5905, "原支付密码错误");
        }
        checkCode(call, call.str("mobile"), "setpay");
        user.addProperty("payPassword", call.str("payPassword"));
        user.addProperty("setPayPsw", true);
        return 1;
    }

    /** Checks a "find" SMS code; it then allows one new pay password (user/set_pay_pass). */
    static Object validateCode(BackendServer.Call call) {
        JsonObject user = call.user();
        checkCode(call, call.str("mobile"), "find");
        user.addProperty("payResetCode", true);
        return 1;
    }

    /** Checks the pay password; it then allows one new pay password (user/set_pay_pass). */
    static Object verifyPayPassword(BackendServer.Call call) {
        JsonObject user = call.user();
        checkPayPassword(user, call.str("payPass"));
        user.addProperty("payResetCode", true);
        return 1;
    }

    /** New pay password (payPassword, repeated as confirmPass), after the old one or an SMS code was checked. */
    static Object resetPayPassword(BackendServer.Call call) {
        JsonObject user = call.user();
        if (!user.has("payResetCode")) {
            throw new BackendServer.Refused(5907, "请先验证原支付密码或短信验证码");
        }
        if (call.str("payPassword").isEmpty() || !call.str("payPassword").equals(call.str("confirmPass"))) {
            throw new BackendServer.Refused(5907, "两次输入的密码不一致");
        }
        user.remove("payResetCode");
        user.addProperty("payPassword", call.str("payPassword"));
        user.addProperty("setPayPsw", true);
        return 1;
    }

    static Object checkPayPassword(JsonObject user, String payPass) {
        if (str(user, "payPassword").isEmpty()) {
            throw new BackendServer.Refused(3802, "请先设置支付密码");
        }
        if (!str(user, "payPassword").equals(payPass)) {
            throw new BackendServer.Refused(3802, "支付密码错误");
        }
        return 1;
    }

    /** The user's bound card (one a user); binding again replaces it. */
    static Object bindCard(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject bank = call.store.find("banks", "id", call.str("bankId"));
        if (bank == null || call.str("bankCardNumber").length() < 12 || call.str("bankAccountName").isEmpty()) {
            throw new BackendServer.Refused(3902, "银行卡信息有误");
        }
        call.store.table("bank_cards").remove(call.store.find("bank_cards", "userId", str(user, "userId")));
        JsonObject card = new JsonObject();
        card.addProperty("id", call.store.nextId());
        card.addProperty("userId", str(user, "userId"));
        card.addProperty("bankId", str(bank, "id"));
        card.addProperty("bankName", str(bank, "bankName"));
        card.addProperty("bankWebLogo", str(bank, "bankWebLogo"));
        card.addProperty("bankCardNumber", call.str("bankCardNumber"));
        card.addProperty("bankAccountName", call.str("bankAccountName"));
        card.addProperty("bankBranches", call.str("bankBranches"));
        card.addProperty("bankPhone", str(user, "mobile"));
        call.store.table("bank_cards").add(card);
        user.addProperty("bindCard", 1);
        return 1;
    }

    static Object unbindCard(BackendServer.Call call) {
        JsonObject user = call.user();
        checkPayPassword(user, call.str("payPass"));
        JsonObject card = call.store.find("bank_cards", "id", call.str("id"));
        if (card == null || !str(card, "userId").equals(str(user, "userId"))) {
            throw new BackendServer.Refused(3904, "银行卡不存在");
        }
        call.store.table("bank_cards").remove(card);
        user.addProperty("bindCard", 0);
        return 1;
    }

    static Object card(JsonObject card) {
        return card == null ? null : MallActions.links(card);
    }

    /** The most that can be withdrawn when the fee (a rate) comes on top: balance / (1 + rate), rounded down. */
    static BigDecimal maxWithdraw(BackendServer.Call call, JsonObject user) {
        BigDecimal rate = new BigDecimal(str(first(call.store.table("withdraw_settings")), "withdrawFee"));
        return new BigDecimal(str(user, "userMoney")).divide(BigDecimal.ONE.add(rate), 2, BigDecimal.ROUND_DOWN);
    }

    /** What the withdraw screen needs: the balance, the most that can be taken, the fee rate and the card. */
    static Object withdrawInfo(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject data = new JsonObject();
        data.addProperty("maxMoney", maxWithdraw(call, user).toPlainString());
        data.addProperty("withdrawFee", str(first(call.store.table("withdraw_settings")), "withdrawFee"));
        data.addProperty("userMoney", str(user, "userMoney"));
        data.addProperty("userRank", user.get("userRank").getAsInt());
        data.addProperty("userId", str(user, "userId"));
        JsonArray banks = new JsonArray();
        JsonObject card = call.store.find("bank_cards", "userId", str(user, "userId"));
        if (card != null) {
            JsonObject bank = new JsonObject();
            bank.addProperty("bankId", str(card, "id"));
            bank.addProperty("bankName", str(card, "bankName"));
            bank.addProperty("bankCardNumber", str(card, "bankCardNumber"));
            bank.addProperty("bankWebLogo", str(card, "bankWebLogo"));
            banks.add(bank);
        }
        data.add("bank", banks);
        return MallActions.links(data);
    }

    /** Takes the money and its fee from the balance into a pending withdrawal (one a day) to the user's card. */
    static Object withdraw(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject card = call.store.find("bank_cards", "id", call.str("userBankId"));
        if (card == null || !str(card, "userId").equals(str(user, "userId"))) {
            throw new BackendServer.Refused(4201, "请先绑定银行卡");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(call.str("money"));
        } catch (NumberFormatException e) {
            throw new BackendServer.Refused(4201, "提现金额有误");
        }
        BigDecimal balance = new BigDecimal(str(user, "userMoney"));
        JsonObject settings = first(call.store.table("withdraw_settings"));
        if (money.compareTo(new BigDecimal(str(settings, "minMoney"))) < 0 || money.compareTo(maxWithdraw(call, user)) > 0) {
            throw new BackendServer.Refused(4201, "提现金额有误");
        }
        if (((JsonObject) wallet(call)).get("isWithdraw").getAsInt() > 0) {
            throw new BackendServer.Refused(4201, "今天已提现过了");
        }
        String amount = money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        BigDecimal fee = money.multiply(new BigDecimal(str(settings, "withdrawFee"))).setScale(2, BigDecimal.ROUND_HALF_UP);
        user.addProperty("userMoney", balance.subtract(money).subtract(fee).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        JsonObject row = new JsonObject();
        row.addProperty("userId", str(user, "userId"));
        row.addProperty("date", today(0));
        row.addProperty("operatTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        row.addProperty("bank", str(card, "bankName") + " " + str(card, "bankCardNumber"));
        row.addProperty("money", amount);
        row.addProperty("status", "3");
        row.addProperty("reason", "");
        call.store.table("withdrawals").add(row);
        log(call.store, user, "4", "-" + money.add(fee).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), "提现");
        notice(call.store, user, "5", "提现申请已提交", "您申请提现" + amount + "元，正在处理中", amount);
        return 1;
    }

    /** The user's withdrawals, newest first, one page, grouped by month. */
    static Object withdrawList(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonArray rows = new JsonArray();
        List<JsonObject> all = call.store.table("withdrawals");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (str(all.get(i), "userId").equals(str(user, "userId"))) {
                rows.add(all.get(i));
            }
        }
        JsonArray months = new JsonArray();
        JsonObject month = null;
        for (JsonElement e : page(call, rows).getAsJsonArray()) {
            String m = str(e.getAsJsonObject(), "date").substring(0, 7);
            if (month == null || !str(month, "month").equals(m)) {
                month = new JsonObject();
                month.addProperty("month", m);
                month.add("list", new JsonArray());
                months.add(month);
            }
            month.getAsJsonArray("list").add(e);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("lists", months);
        return data;
    }

    /** A coupon's number, once: its money goes to the user's balance. */
    static Object activateCoupon(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject coupon = call.store.find("coupons", "number", call.str("number"));
        if (coupon == null) {
            throw new BackendServer.Refused(4401, "优惠券不存在");
        }
        if (!str(coupon, "usedBy").isEmpty()) {
            throw new BackendServer.Refused(4401, "优惠券已被激活");
        }
        coupon.addProperty("usedBy", str(user, "userId"));
        user.addProperty("userMoney", new BigDecimal(str(user, "userMoney")).add(new BigDecimal(str(coupon, "money")))
                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        log(call.store, user, "5", str(coupon, "money"), "优惠券激活");
        JsonObject data = new JsonObject();
        data.addProperty("money", str(coupon, "money"));
        return data;
    }

    /** What a copied share link points at (ShareLiveApi sends its id under the key ""): goods, a store or a task (its publisher's avatar). */
    static Object sharedLink(BackendServer.Call call) {
        String type = call.str("type");
        JsonObject row = "goods".equals(type) ? call.store.find("goods", "goodsId", call.str(""))
                : "supplier".equals(type) ? call.store.find("stores", "supId", call.str(""))
                : "task".equals(type) ? call.store.find("tasks", "id", call.str("")) : null;
        if (row == null) {
            throw new BackendServer.Refused(4801, "内容不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("id", call.str(""));
        data.addProperty("img", "goods".equals(type) ? str(row, "goodsImg")
                : str("task".equals(type) ? call.store.user(str(row, "userId")) : row, "avatar"));
        data.addProperty("title", str(row, "goods".equals(type) ? "goodsName" : "task".equals(type) ? "title" : "shopName"));
        return MallActions.links(data);
    }

    static JsonObject first(List<JsonObject> table) {
        if (table.isEmpty()) {
            throw new BackendServer.Refused(1, "暂无数据");
        }
        return table.get(0);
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
        // The code is only stored in sms_codes so that checkCode can match it later; this stub
        // sends no SMS, unlike a real verification service, which texts the code to the number.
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
        checkCode(call, mobile, "reg");
        JsonObject user = call.store.find("users", "mobile", mobile);
        if (user == null) {
            user = newUser(call, mobile, "");
        }
        user.addProperty("firsLogin", str(user, "password").isEmpty());
        return login(call, user);
    }

    /** The newer SMS login: an unknown number becomes a new user under the given inviter (firsLogin). */
    static Object codeLogin(BackendServer.Call call) {
        String mobile = call.str("mobile");
        checkCode(call, mobile, "reg");
        JsonObject user = call.store.find("users", "mobile", mobile);
        boolean created = user == null;
        if (created) {
            user = newUser(call, mobile, "");
        }
        user.addProperty("firsLogin", created);
        return login(call, user);
    }

    /** Binds a number, checked by a "bind" code, to the account; another account's number is answered isBind 1. */
    static Object bindMobile(BackendServer.Call call) {
        JsonObject user = call.user();
        String mobile = call.str("mobile");
        checkCode(call, mobile, "bind");
        JsonObject owner = call.store.find("users", "mobile", mobile);
        boolean taken = owner != null && owner != user;
        if (!taken) {
            user.addProperty("mobile", mobile);
        }
        return bound(taken);
    }

    static JsonObject bound(boolean taken) {
        JsonObject data = new JsonObject();
        data.addProperty("isBind", taken ? 1 : 0);
        data.addProperty("status", taken ? 0 : 1);
        return data;
    }

    /** WeChat login: the account bound to the WeChat user (unionid) logs in; none is answered data "" (the app then asks for a phone). */
    static Object weixinLogin(BackendServer.Call call) {
        JsonObject user = call.store.find("users", "unionid", call.str("unionid"));
        if (user == null) {
            return "";
        }
        user.addProperty("firsLogin", false);
        return login(call, user);
    }

    /**
     * WeChat login binding a phone (checked by a "bind" code): that number's account, or a new one of
     * the WeChat user under parentId (also when no phone is given), is bound to the WeChat user and logs in.
     */
    static Object weixinBindLogin(BackendServer.Call call) {
        String unionid = call.str("unionid");
        if (unionid.isEmpty() || call.store.find("users", "unionid", unionid) != null) {
            throw new BackendServer.Refused(1613, "该微信已绑定账号");
        }
        String mobile = call.str("mobile");
        JsonObject user = null;
        if (!mobile.isEmpty()) {
            checkCode(call, mobile, "bind");
            user = call.store.find("users", "mobile", mobile);
        }
        if (user != null && !str(user, "unionid").isEmpty()) {
            throw new BackendServer.Refused(1613, "该手机号已绑定其他微信");
        }
        boolean created = user == null;
        if (created) {
            user = newUser(call, mobile, "");
            user.addProperty("userName", call.str("nickname"));
            user.addProperty("sex", Math.max(0, call.num("sex", 0)));
        }
        user.addProperty("unionid", unionid);
        user.addProperty("bindWX", true);
        user.addProperty("firsLogin", created);
        return login(call, user);
    }

    /** Binds the WeChat user to the caller's account; one bound to another account is answered isBind 1. */
    static Object bindWeixin(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonObject owner = call.store.find("users", "unionid", call.str("unionid"));
        boolean taken = owner != null && owner != user;
        if (!taken) {
            user.addProperty("unionid", call.str("unionid"));
            user.addProperty("bindWX", true);
        }
        return bound(taken);
    }

    /**
     * The caller's juniors: users whose superior is the caller (rec 1, direct) or one of those
     * (rec 0); type "1" only those who joined in the last 7 days. A page of them.
     */
    static Object juniors(BackendServer.Call call) {
        String me = str(call.user(), "userId");
        JsonArray rows = new JsonArray();
        for (JsonObject junior : call.store.table("users")) {
            JsonObject parent = call.store.find("users", "userId", str(junior, "parentId"));
            boolean direct = str(junior, "parentId").equals(me);
            if ((direct || parent != null && str(parent, "parentId").equals(me))
                    && (!"1".equals(call.str("type")) || str(junior, "regDate").compareTo(today(-7)) >= 0)) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"userId", "userName", "avatar", "mobile"}) {
                    row.addProperty(field, str(junior, field));
                }
                row.addProperty("rec", direct ? 1 : 0);
                rows.add(row);
            }
        }
        int limit = Math.max(1, call.num("pageSize", 20));
        int from = (Math.max(1, call.num("page", 1)) - 1) * limit;
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + limit; i++) {
            page.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", rows.size());
        data.add("lists", MallActions.links(page));
        return data;
    }

    /** A feedback of one of feedback_types, with its text (4 characters or more) and uploaded pictures. */
    static Object addFeedback(BackendServer.Call call) {
        JsonObject user = call.user();
        if (call.store.find("feedback_types", "id", call.str("typeId")) == null) {
            throw new BackendServer.Refused(3334, "请选择反馈类型");
        }
        if (call.str("content").trim().length() < 4) {
            throw new BackendServer.Refused(3334, "反馈内容不能少于4个字");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", str(user, "userId"));
        row.addProperty("typeId", call.str("typeId"));
        row.addProperty("content", call.str("content"));
        row.add("images", call.data.has("images") ? call.data.get("images") : new JsonArray());
        row.addProperty("model", call.str("model"));
        row.addProperty("osVersion", call.str("osVersion"));
        call.store.table("feedbacks").add(row);
        return 1;
    }

    /** The join requests (identity 0) to the teams the caller founded, newest first; taId names one. */
    static List<JsonObject> joinRequests(BackendServer.Call call) {
        String me = str(call.user(), "userId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : call.store.table("team_members")) {
            JsonObject team = call.store.find("teams", "teamId", str(member, "teamId"));
            if (team != null && str(team, "userId").equals(me) && "0".equals(str(member, "identity"))) {
                member.addProperty("taId", str(member, "teamId") + "-" + str(member, "userId"));
                rows.add(0, member);
            }
        }
        return rows;
    }

    static Object verifyList(BackendServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject member : joinRequests(call)) {
            JsonObject user = call.store.user(str(member, "userId"));
            JsonObject row = new JsonObject();
            row.addProperty("taId", str(member, "taId"));
            row.addProperty("userName", user == null ? "" : str(user, "userName"));
            row.addProperty("avatar", user == null ? "" : str(user, "avatar"));
            row.addProperty("teamName", str(call.store.find("teams", "teamId", str(member, "teamId")), "name"));
            row.addProperty("status", "1".equals(str(member, "status")) ? 1 : 0);
            list.add(row);
        }
        return page(call, list);
    }

    /** Agrees to (the applicant joins the team) or deletes one join request of the caller's teams. */
    static Object decide(BackendServer.Call call, boolean agree) {
        for (JsonObject member : joinRequests(call)) {
            if (str(member, "taId").equals(call.str("taId"))) {
                if (agree) {
                    join(call.store, member);
                } else {
                    call.store.table("team_members").remove(member);
                }
                return "1";
            }
        }
        throw new BackendServer.Refused(4667, "申请不存在");
    }

    static int pendingRequests(BackendServer.Call call) {
        int pending = 0;
        for (JsonObject member : joinRequests(call)) {
            pending += "1".equals(str(member, "status")) ? 0 : 1;
        }
        return pending;
    }

    static Object agreeAll(BackendServer.Call call) {
        for (JsonObject member : joinRequests(call)) {
            if (!"1".equals(str(member, "status"))) {
                join(call.store, member);
            }
        }
        return "1";
    }

    /** A waiting member joins: the user gets the team and its group, every member the team's size. */
    static void join(Store store, JsonObject member) {
        JsonObject team = store.find("teams", "teamId", str(member, "teamId"));
        member.addProperty("status", "1");
        JsonObject user = store.user(str(member, "userId"));
        if (user != null) {
            user.addProperty("teamId", str(team, "teamId"));
            user.addProperty("hxGroupId", str(team, "hxGroupId"));
        }
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement e : store.all("team_members", "teamId", str(team, "teamId"))) {
            if ("1".equals(str(e.getAsJsonObject(), "status"))) {
                members.add(e.getAsJsonObject());
            }
        }
        for (JsonObject m : members) {
            JsonObject u = store.user(str(m, "userId"));
            if (u != null) {
                u.addProperty("myTeam", members.size());
            }
        }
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
        user.addProperty("userName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("avatar", "");
        user.addProperty("sex", 0);
        user.addProperty("signature", "");
        user.addProperty("userRank", 0);
        user.addProperty("expired", false);
        user.addProperty("shopKeeperExpire", false);
        user.addProperty("teamId", "0");
        user.addProperty("myTeam", 0);
        user.addProperty("parentId", call.str("parentId"));
        user.addProperty("regDate", today(0));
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
        copy.remove("payResetCode");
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
