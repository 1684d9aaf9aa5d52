/*
 * Drives the red packet flows through Robolectric screens against the backend's store: a packet
 * sent, paid and opened in a group chat, the mass packet, ad packets published for the war, and
 * the war screen's packets grabbed, cashed by sharing or given up. Each payment follows one
 * pattern: the create screen starts the pay screen for a result, the password that payPassword
 * stores is typed, and the pay screen's result is delivered back by hand. The war screen is kept
 * in the static controller war with the choreographer paused, and time moves only through frames,
 * which press and follow call after each step. The @After method leaves and destroys it, and also
 * runs when a test calls it directly.
 */
package com.zalravex.app.business.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrifen.base.util.Md5Utils;
import com.melrifen.http.okhttp.OkHttpUtils;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.callup_red_packet.CallUpRedPacDetailActivity;
import com.zalravex.app.business.chat.ChatActivity;
import com.zalravex.app.business.myteam.TasksTeamTest;
import com.zalravex.app.business.red_packet_wars.RedWarInfoActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.zalravex.app.business.task_publish.TasksPublishTest.find;

/** Red packets: in a group chat (jobs 12-14), the war's ad packets (15-20), the mass one (21-22). */
public class TasksRedPacketTest extends AppTest {

    static void payPassword(String userId) {
        // The stored password is "123456" hashed by Md5Utils.md5, with the flag marking it as set,
        // so the pay screen accepts "123456" typed in each test.
        JsonObject user = server.store.user(userId);
        user.addProperty("payPassword", Md5Utils.md5("123456"));
        user.addProperty("setPayPsw", true);
    }

    @Test
    public void aRedPacketSentInAGroupChatIsPaidThenOpened() {
        payPassword("1");
        login();
        // The chat group id is "team" followed by the team id; substring(4) strips those four
        // letters to get the id back.
        String group = "team" + TasksTeamTest.createTeam("花花团队");
        login("13800000002", "abc123");
        TasksTeamTest.joinTeam(group.substring(4));
        login();
        Activity chat = open(ChatActivity.class, ChatActivity.createIntent(RuntimeEnvironment.getApplication(), 2, group, "花花团队"));
        tap(find(chat.getWindow().getDecorView(), chat.getString(R.string.im_red_packet)));
        // Peeking leaves the request recorded for next, while its intent is kept to deliver the
        // create screen's result to the chat later.
        Intent asked = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity create = next(chat);
        tap(create, R.id.tv_send_red_packet);
        // Sending before a count is typed is refused with the count hint.
        assertEquals(create.getString(R.string.red_packet_count_input_hint), toast());
        type(create, R.id.et_red_packet_count, "1");
        type(create, R.id.et_red_packet_money_random, "3");
        type(create, R.id.et_red_packet_desc, "大家辛苦了");
        // The balance is read before sending, so the deduction can be checked exactly after
        // payment.
        java.math.BigDecimal wallet = new java.math.BigDecimal(server.store.user("1").get("userMoney").getAsString());
        tap(create, R.id.tv_send_red_packet);
        JsonObject packet = server.store.find("red_packets", "userId", "1");
        // One packet of 3 random yuan is stored with money "3.00".
        assertEquals("3.00", packet.get("money").getAsString());

        Intent payIntent = shadowOf(create).peekNextStartedActivityForResult().intent;
        Activity pay = next(create);
        type(pay, R.id.et_pwd, "123456");
        settle();
        // Typing the password pays at once; a balance of "100.00" would become "97.00".
        assertEquals(wallet.subtract(new java.math.BigDecimal("3.00")).toPlainString(), server.store.user("1").get("userMoney").getAsString());
        // Results go back in order: the pay screen's to the create screen, which then finishes,
        // and the create screen's to the chat.
        shadowOf(create).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        settle();
        assertTrue(create.isFinishing());
        shadowOf(chat).receiveResult(asked, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        settle();

        // Another member opens it from the chat.
        login("13800000002", "abc123");
        Activity open = openPacket(group);
        assertTrue(shown(open), shown(open).contains("花花小店") && shown(open).contains("大家辛苦了"));
        String before = server.store.user("2").get("userMoney").getAsString();
        tap(open, R.id.iv_red_packet_open);
        // Opening stores a take row for user 2, whose money is the share added to the wallet.
        JsonObject take = server.store.find("red_packet_takes", "userId", "2");
        java.math.BigDecimal share = new java.math.BigDecimal(take.get("money").getAsString());
        assertEquals(new java.math.BigDecimal(before).add(share).toPlainString(), server.store.user("2").get("userMoney").getAsString());

        // The open animation ends on the packet's result: my share and who took what.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(5, java.util.concurrent.TimeUnit.SECONDS);
        Activity result = next(open);
        assertTrue(shown(result), shown(result).contains(share.toPlainString()) && shown(result).contains("已领取1/1个"));
        assertEquals(result.getString(R.string.red_packet_random_type_str), screenText(result.findViewById(R.id.tv_red_packet_type)).trim());
        assertTrue(shown(result), tapText(result.getWindow().getDecorView(), "已存入钱包，点击查看"));
        assertTrue(nextScreen(result).endsWith("MyWalletActivity"));

        // A member who joins later finds it all taken; a day after it was sent, expired.
        login("13800000003", "abc123");
        TasksTeamTest.joinTeam(group.substring(4));
        Activity late = openPacket(group);
        // The single packet is already taken, so the later member sees the over tip.
        assertTrue(shown(late), shown(late).contains(late.getString(R.string.red_packet_over_tip)));
        // Moving addTime back one day plus one millisecond pushes the packet past a day since it
        // was sent, so it now shows as expired.
        packet.addProperty("addTime", packet.get("addTime").getAsLong() - 86400001L);
        late = openPacket(group);
        assertTrue(shown(late), shown(late).contains("该红包已于") && shown(late).contains("过期"));

        // The owner opens a new one after logging in, before the team list with the team's name is back.
        login();
        // Emptying the session's team list makes the title format with an empty team name.
        com.zalravex.app.common.util.UserSession.getInstance().setTeamItems(null);
        Activity again = open(CreateRedPacketActivity.class, CreateRedPacketActivity.createIntent(RuntimeEnvironment.getApplication(), group));
        assertEquals(again.getString(R.string.red_packet_create_title_str, ""), screenText(again.findViewById(R.id.tv_title)).trim());
    }

    /** The signed-in user taps the group chat's red packet "大家辛苦了": the screen that opens. */
    static Activity openPacket(String group) {
        Activity chat = open(ChatActivity.class, ChatActivity.createIntent(RuntimeEnvironment.getApplication(), 2, group, "花花团队"));
        // The text "大家辛苦了" was the packet's description, so it finds that packet's message.
        View row = find(chat.getWindow().getDecorView(), "大家辛苦了");
        // The loop climbs to the list's direct child, since performItemClick needs that row and
        // its position.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView messages = (ListView) row.getParent();
        messages.performItemClick(row, messages.getPositionForView(row), 0);
        settle();
        return next(chat);
    }

    @Test
    public void aMassRedPacketIsStartedPaidAndTracked() {
        payPassword("1");
        login();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.tv_red_package_mass);
        Activity create = next(main);
        java.math.BigDecimal before = new java.math.BigDecimal(server.store.user("1").get("userMoney").getAsString());
        // The agree tick is set before any send is tried.
        tap(create, R.id.iv_create_red_packet_agree);
        tap(create, R.id.tv_send_red_packet);
        assertEquals(create.getString(R.string.red_packet_count_input_hint), toast());
        type(create, R.id.et_red_packet_count, "5");
        type(create, R.id.et_red_packet_money_normal, "0.5");
        tap(create, R.id.tv_send_red_packet);
        Intent payIntent = shadowOf(create).peekNextStartedActivityForResult().intent;
        Activity pay = next(create);
        type(pay, R.id.et_pwd, "123456");
        settle();
        // Five packets of 0.5 yuan each, 2.50 in all, come out of the wallet.
        assertEquals(before.subtract(new java.math.BigDecimal("2.50")).toPlainString(), server.store.user("1").get("userMoney").getAsString());
        shadowOf(create).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        settle();
        Activity detail = next(create);
        assertTrue(shown(detail), shown(detail).contains("您发出的5个红包，共2.50元"));
        tap(detail, R.id.tv_share_wx);
        Platform.ShareParams shared = Platform.SHARED.get(Platform.SHARED.size() - 1);
        assertEquals("花花小店给你发了一个红包", shared.getTitle());
        // The shared link must end with the rpId of the stored packet of type "4", the mass one.
        assertTrue(shared.getUrl(), shared.getUrl().endsWith("h5/red_packet/" + server.store.find("red_packets", "type", "4").get("rpId").getAsString()));

        // Once one exists, the home entry opens its tracking page.
        tap(main, R.id.tv_red_package_mass);
        assertTrue(nextScreen(main).endsWith("CallUpRedPacDetailActivity"));
    }

    @Test
    public void leavingTheMassRedPacketPageClosesItsQrCode() {
        // A paid packet of type 4 is placed in the store, so the home entry goes straight to its
        // tracking page; finally removes it even when an assertion fails.
        JsonObject packet = new JsonParser().parse("{rpId:'9401',userId:'1',type:4,intro:'恭喜发财，大吉大利',number:5,money:'2.50',paid:true}").getAsJsonObject();
        server.store.table("red_packets").add(packet);
        try {
            login();
            MainActivity main = open(MainActivity.class);
            tap(main, R.id.tv_red_package_mass);
            // Building the screen through a controller lets the test drive it through pause, stop
            // and destroy.
            ActivityController<CallUpRedPacDetailActivity> detail = Robolectric.buildActivity(CallUpRedPacDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            settle();
            assertTrue(shown(detail.get()), shown(detail.get()).contains("您发出的5个红包，共2.50元"));
            tap(detail.get(), R.id.tv_share_mdm);
            Dialog qrcode = ShadowDialog.getLatestDialog();
            assertTrue(qrcode.isShowing());
            detail.pause().stop().destroy();
            // Destroying the screen must also close the QR code dialog.
            assertTrue(!qrcode.isShowing());
        } finally {
            server.store.table("red_packets").remove(packet);
        }
    }

    /** The user picks a picture for the packet: the album app hands one back. */
    static void albumPicture(Activity create) throws Exception {
        tap(create, R.id.add_pic_layout);
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        // The album request is consumed here, with its intent kept for delivering the picture.
        ShadowActivity.IntentForResult album = shadowOf(create).getNextStartedActivityForResult();
        // Robolectric also records a request for a result as a plain start; consuming it keeps the
        // album intent from lingering.
        shadowOf(create).getNextStartedActivity();
        // nanoTime keeps the file name new on each call; the picture is a 40 by 30 PNG in the
        // screen's cache folder.
        java.io.File picture = new java.io.File(create.getCacheDir(), "ad" + System.nanoTime() + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album's answer is RESULT_OK with the file's Uri, as a picked picture.
        shadowOf(create).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        settle();
    }

    /**
     * The war screen, from the home tab's red-packet entry. Its winners scroll by without end and
     * Robolectric's frames move the clock on by themselves, so the looper would never run empty:
     * while it lives, frames come only when the test moves the clock, a step at a time (press,
     * follow).
     */
    static Activity war() {
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.tv_red_package);
        // Frames are paused before the screen is built, so its endless winner scroll cannot run
        // while it starts.
        ShadowChoreographer.setPaused(true);
        // The controller is kept in the static field, so leaveTheWar can pause and destroy it.
        war = Robolectric.buildActivity(RedWarInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        frames();
        return war.get();
    }

    /**
     * Null when no war screen is open; leaveTheWar clears it and skips its steps while it is null.
     */
    static ActivityController<RedWarInfoActivity> war;

    /** The user leaves the war screen, which Android then destroys: its timers and winners stop. */
    @After
    public void leaveTheWar() {
        if (war != null) {
            war.pause(); // its poller stops before the exit is sent, so no late poll puts the user back
            frames();
            // Tapping back sends the exit, while frames let that call finish before the screen is
            // destroyed.
            war.get().findViewById(R.id.iv_back).performClick();
            frames();
            war.stop().destroy();
            war = null;
            // Frames resume only after the screen is destroyed, so its scroll no longer asks for
            // more.
            ShadowChoreographer.setPaused(false);
            frames(); // the frame asked for while paused
        }
    }

    /** The app's answers, over frames of 20 ms, until no call is left in flight. */
    static void frames() {
        Dispatcher calls = OkHttpUtils.getInstance(RuntimeEnvironment.getApplication()).getOkHttpClient().dispatcher();
        // At least 10 frames run, so the app can start its calls, and at most 300 (6 s of looper
        // time); between those the loop goes on while any call is running or queued.
        for (int i = 0; i < 300 && (i < 10 || calls.runningCallsCount() + calls.queuedCallsCount() > 0); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            SystemClock.sleep(10);
        }
    }

    static void press(View view) {
        // Each tap is followed by frames, so the calls it sends are answered before the test
        // checks the store.
        tap(view);
        frames();
    }

    static void press(Activity screen, int id) {
        press(screen.findViewById(id));
    }

    static Activity follow(Activity from) {
        // The new screen gets frames for the calls it makes as it starts.
        Activity screen = next(from);
        frames();
        return screen;
    }

    @Test
    public void anArticleRedPacketIsPublishedAndPaid() throws Exception {
        payPassword("1");
        login();
        Activity hall = open(com.zalravex.app.business.task_home.TaskHomeActivity.class);
        tap(hall, R.id.iv_add);
        // The add menu is a popup window; its red packet item opens the screen of packet types.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_rp_task));
        Activity grab = next(hall);
        tap(grab, R.id.tv_create_article_red_packet);
        Activity create = next(grab);
        type(create, R.id.et_red_packet_count, "3");
        type(create, R.id.et_red_packet_money, "1.5");
        tap(create, R.id.tv_submit);
        // Submitting before a title is typed must give the hint formatted with 30.
        assertEquals(create.getString(R.string.create_red_packet_article_input_hint2, 30), toast());
        type(create, R.id.et_title, "冬季新品上市");
        type(create, R.id.et_content_url, "http://127.0.0.1/h5/article/1");
        albumPicture(create);
        tap(create, R.id.tv_submit);
        JsonObject packet = server.store.find("ad_packets", "title", "冬季新品上市");
        // type is joined as a JSON element, so this matches only when it is stored as the number
        // 2, not as a string.
        assertEquals("2 1.50 http://127.0.0.1/h5/article/1", packet.get("type") + " " + packet.get("totalMoney").getAsString() + " " + packet.get("linkUrl").getAsString());
        Intent payIntent = shadowOf(create).peekNextStartedActivityForResult().intent;
        Activity pay = next(create);
        type(pay, R.id.et_pwd, "123456");
        settle();
        // Paying marks the stored packet as paid.
        assertTrue(packet.get("paid").getAsBoolean());
        shadowOf(create).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        settle();
        assertTrue(nextScreen(create).endsWith("CreateRedPacketSuccessActivity"));
    }

    @Test
    public void aWarPacketIsGrabbedCashedBySharingAndSeenByItsPublisher() {
        login("13800000003", "abc123");
        Activity screen = war();
        // Opening the war screen adds user 3 to the viewers, whose count the tip shows.
        assertTrue(server.store.find("war_viewers", "userId", "3") != null);
        assertTrue(shown(screen), shown(screen).contains(screen.getString(R.string.red_war_tip8, server.store.table("war_viewers").size())));
        java.math.BigDecimal before = new java.math.BigDecimal(server.store.user("3").get("userMoney").getAsString());
        press(screen, R.id.v_acting);
        // Pressing the act button stores a grab for user 3; sharing then settles it.
        JsonObject grab = server.store.find("ad_grabs", "userId", "3");
        Activity share = follow(screen);
        press(share, R.id.tv_share);
        // The share must go to WeChat Moments, the most recent recorded platform.
        assertEquals(WechatMoments.NAME, Platform.SHARED.get(Platform.SHARED.size() - 1).platform);
        // Sharing marks the grab with status "1" and adds its money to the wallet.
        assertEquals("1", grab.get("status").getAsString());
        String money = grab.get("money").getAsString();
        assertEquals(before.add(new java.math.BigDecimal(money)).toPlainString(), server.store.user("3").get("userMoney").getAsString());
        Activity cashed = follow(share);
        assertTrue(shown(cashed), shown(cashed).contains("¥" + money));
        // Leaving removes user 3 from the viewers, so the @After call finds nothing left to do.
        leaveTheWar();
        assertEquals(null, server.store.find("war_viewers", "userId", "3"));

        // Its publisher sees the packet among his records, and who grabbed it.
        JsonObject packet = server.store.find("ad_packets", "taskId", grab.get("taskId").getAsString());
        // The mobile is the prefix with the publisher's userId added, "13800000001" for user "1",
        // so this needs a one-digit userId.
        login("1380000000" + packet.get("userId").getAsString(), "abc123");
        press(war(), R.id.tv_add);
        Activity entry = follow(war.get());
        press(find(entry.getWindow().getDecorView(), entry.getString(R.string.create_red_packet_history)));
        Activity records = follow(entry);
        com.google.gson.JsonArray mine = server.store.all("ad_packets", "userId", packet.get("userId").getAsString());
        int row = 0;
        // The loop counts from the end of the publisher's stored packets, matching the
        // newest-first rows, and compares by identity, so the packet must be the same object that
        // all returns.
        while (mine.get(mine.size() - 1 - row) != packet) {
            row++;
        }
        // getChildAt sees only rows laid out on screen, so the record's row must be visible.
        press(((android.support.v7.widget.RecyclerView) records.findViewById(R.id.rv_task)).getChildAt(row).findViewById(R.id.view_record));
        Activity detail = follow(records);
        assertTrue(shown(detail), shown(detail).contains(detail.getString(R.string.red_packet_detail_pass))
                && shown(detail).contains("¥" + packet.get("totalMoney").getAsString()));
        press(detail, R.id.tv_join_list);
        Activity takers = follow(detail);
        assertTrue(shown(takers), shown(takers).contains("小美团长") && shown(takers).contains("¥" + money));

        // Pulled down while offline, the takers' list stops refreshing, so it can be pulled again.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) takers.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        // With no active network, the pull-down has nothing to load; finally puts the network back
        // even if the check fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            ((com.melrifen.pullrefresh.widget.PullToRefreshView) takers.findViewById(R.id.pv_users)).startHeaderRefresh();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // After a second the loading hint must be gone, so the header can be pulled again.
            assertFalse(shown(takers), shown(takers).contains(takers.getString(R.string.pull_to_refresh_header_hint_loading)));
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(wifi);
        }
    }

    /** The war screen's pool, polled while it is open, follows a packet that joins the war (job 15). */
    @Test
    public void theWarsPoolCountsUpWhenAPacketJoins() {
        login();
        Activity screen = war();
        int before = pool(screen);
        // The new packet is a deep copy of packet "401" with its own taskId and 100 yuan, so the
        // pool should grow by exactly 100.
        JsonObject packet = new JsonParser().parse(server.store.find("ad_packets", "taskId", "401").toString()).getAsJsonObject();
        packet.addProperty("taskId", "499");
        packet.addProperty("totalMoney", "100.00");
        server.store.table("ad_packets").add(packet);
        // Up to 100 rounds of a 100 ms sleep and frames give the screen time to poll again.
        for (int i = 0; i < 100 && pool(screen) == before; i++) { // the screen asks again every 5 s
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            frames();
        }
        int after = pool(screen);
        // The packet is removed before the assertion, so a failure does not leave it in the store.
        server.store.table("ad_packets").remove(packet);
        assertEquals(before + 100, after);
    }

    /** The whole yuan that the war screen's six digits scroll to. */
    static int pool(Activity screen) {
        int yuan = 0;
        for (int id : new int[]{R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7}) {
            // Each digit's targetNumber is the value it scrolls to, so the total needs no wait for
            // the scroll; digits 0,1,2,3,4,5 give 12345.
            yuan = yuan * 10 + (int) ReflectionHelpers.getField(screen.findViewById(id), "targetNumber");
        }
        return yuan;
    }

    @Test
    public void aGrabbedPacketThatIsGivenUpGoesBackToTheWar() {
        login();
        Activity screen = war();
        String before = server.store.user("1").get("userMoney").getAsString();
        press(screen, R.id.v_acting);
        JsonObject grab = server.store.find("ad_grabs", "userId", "1");
        Activity share = follow(screen);
        // Back on the share screen asks to confirm giving up the packet; OK gives it up.
        share.onBackPressed();
        press(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(share.isFinishing());
        // A given-up grab has status "2", and the wallet is unchanged.
        assertEquals("2", grab.get("status").getAsString());
        assertEquals(before, server.store.user("1").get("userMoney").getAsString());
    }

    @Test
    public void aShopkeeperPublishesAPictureRedPacketForTheWar() throws Exception {
        payPassword("1");
        login();
        Activity hall = open(com.zalravex.app.business.task_home.TaskHomeActivity.class);
        tap(hall, R.id.iv_add);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_rp_task));
        Activity grab = next(hall);
        tap(grab, R.id.tv_create_picture_red_packet);
        Activity create = next(grab);
        type(create, R.id.et_red_packet_count, "4");
        type(create, R.id.et_red_packet_money, "2");
        tap(create, R.id.tv_submit);
        // Submitting before a picture is chosen is refused with the picture tip.
        assertEquals(create.getString(R.string.create_red_packet_select_picture_tip), toast());

        albumPicture(create);
        tap(create, R.id.tv_submit);
        // The typed "2" is stored as totalMoney "2.00", by which the packet is found.
        JsonObject packet = server.store.find("ad_packets", "totalMoney", "2.00");
        // The packet must belong to the default user, "1".
        assertEquals("1", packet.get("userId").getAsString());
        Intent payIntent = shadowOf(create).peekNextStartedActivityForResult().intent;
        Activity pay = next(create);
        type(pay, R.id.et_pwd, "123456");
        settle();
        assertTrue(packet.get("paid").getAsBoolean());
        shadowOf(create).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        settle();
        assertTrue(nextScreen(create).endsWith("CreateRedPacketSuccessActivity"));
    }
}
