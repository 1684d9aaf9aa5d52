/*
 * Robolectric tests of a logged-in viewer in live 3001, checking results against the server store
 * and against a second connected client. watch() logs in, opens the debug launcher, picks the row
 * showing the live's title and passes the player to onScreen. onScreen fires the surface callbacks
 * Android would fire and lets the player start. menu() returns the window of the room's dialog
 * fragment, where nearly every control the tests tap lives. Tests that change store values, such
 * as the balance or the like count, put them back afterwards.
 */
package com.zalravex.app.business.livevideo.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.charge.ChargeActivity;
import com.zalravex.app.business.livevideo.VideoListTestActivity;
import com.zalravex.app.business.livevideo.VideoTestActivity;
import com.zalravex.app.business.livevideo.push.LivePlayPushTest;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.livevideo.push.LivePlayPushTest.Viewer;
import com.zalravex.app.receiver.Society78PushReceiver;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPicker;

/** The viewer's side of a live: watching from the debug list, the room, chat, gifts and following. */
public class LivePlayWatchTest extends AppTest {

    /** Opens the live room 3001 from the debug launcher's list, as the first user. */
    static MainVideoPlayerActivity watch() {
        login();
        VideoTestActivity launcher = open(VideoTestActivity.class);
        tap(launcher, R.id.btn_play);
        VideoListTestActivity list = (VideoListTestActivity) next(launcher);
        ListView rows = (ListView) list.findViewById(R.id.lv_videos);
        int row = 0;
        // Each adapter row is rendered in turn and matched on its text; the found index serves as
        // both position and id below.
        while (!screenText(rows.getAdapter().getView(row, null, rows)).contains("家常菜现场教学")) {
            row++;
        }
        rows.performItemClick(null, row, row);
        settle();
        // a player left open is closed first, and the new one starts 4 s later
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        return onScreen((MainVideoPlayerActivity) next(list));
    }

    /** Android creates the player's surface once the screen is shown: the host's part. */
    static MainVideoPlayerActivity onScreen(MainVideoPlayerActivity player) {
        // The SurfaceView is found by type inside the fullscreen container, since the player adds
        // it there.
        SurfaceView surface = LivePlayPushTest.find(player.findViewById(R.id.v_surface_fullscreen), SurfaceView.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Each callback registered on the fake holder gets surfaceCreated, standing in for the
        // window being shown.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        settle();
        return player;
    }

    static View menu(MainVideoPlayerActivity player) {
        // The fragment is found by its tag, and its dialog must already exist, so this is called
        // only after watch() or onScreen.
        MainVideoDialogFragment main = (MainVideoDialogFragment) player.getSupportFragmentManager().findFragmentByTag("MainVideoDialogFragment");
        return main.getDialog().getWindow().getDecorView();
    }

    @Test
    public void watchChatGiveAndFollow() throws Exception {
        MainVideoPlayerActivity player = watch();
        assertNull(player.findViewById(R.id.v_cover)); // the cover is dropped once the video plays
        View menu = menu(player);
        String room = screenText(menu);
        assertTrue(room, room.contains("厨房里的小林") && room.contains("上海市") && room.contains("花花小店  进入了直播间"));

        // chat: another viewer's line shows here, and this viewer's line reaches them
        Viewer other = new Viewer("3001", "token-2");
        other.send("大家好");
        settle();
        assertTrue(LivePlayPushTest.chat(menu), LivePlayPushTest.chat(menu).contains("阿强优选  大家好"));
        tap(menu.findViewById(R.id.tv_input));
        ((TextView) menu.findViewById(R.id.et_input)).setText("你好");
        tap(menu.findViewById(R.id.tv_send_msg));
        // next("receive") returns the second client's next message of that type, so the typed line
        // must have reached the room.
        assertEquals("你好", other.next("receive").get("content").getAsString());

        // a gift: its price moves from the viewer's money to the anchor's, and the room sees it
        tap(menu.findViewById(R.id.iv_gift));
        Dialog gifts = ShadowDialog.getLatestDialog();
        tap(gifts.findViewById(R.id.tv_send_gift));
        // Sending with no gift selected only gives the select-a-gift tip.
        assertEquals(player.getString(R.string.live_video_select_gift_tip), toast());
        GridView grid = LivePlayPushTest.find(gifts.getWindow().getDecorView(), GridView.class);
        // The third grid item (position 2) is chosen, and the two balances below are those after
        // its price has moved from viewer to anchor.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        tap(gifts.findViewById(R.id.tv_send_gift));
        assertEquals("1180.50", server.store.user("1").get("userMoney").getAsString());
        assertEquals("100.00", server.store.find("anchors", "userId", "2001").get("userMoney").getAsString());
        JsonObject gift = other.next("gift");
        assertEquals("送了一个跑车", gift.get("content").getAsString());
        assertTrue(LivePlayPushTest.chat(menu), LivePlayPushTest.chat(menu).contains("花花小店  送了一个跑车"));
        // a gift dearer than the money left: the charge panel, whose button opens the charge screen
        tap(menu.findViewById(R.id.iv_gift));
        gifts = ShadowDialog.getLatestDialog();
        grid = LivePlayPushTest.find(gifts.getWindow().getDecorView(), GridView.class);
        // The fifth item costs more than the 1180.50 left, so sending opens the charge panel and
        // the balance stays unchanged.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        tap(gifts.findViewById(R.id.tv_send_gift));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_charge_money));
        assertEquals(ChargeActivity.class.getName(), nextScreen(player));
        assertEquals("1180.50", server.store.user("1").get("userMoney").getAsString());
        // the server finds less money than the app knows (data "2"): the charge panel too
        server.store.user("1").addProperty("userMoney", "1.00");
        tap(menu.findViewById(R.id.iv_gift));
        grid = LivePlayPushTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_gift));
        // The charge panel appears because the server's balance of 1.00 cannot pay the third gift,
        // though the app still shows more money.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_charge_money));
        assertEquals("1.00", server.store.user("1").get("userMoney").getAsString());
        // Puts back the balance asserted above.
        server.store.user("1").addProperty("userMoney", "1180.50");

        // sharing the room
        tap(menu.findViewById(R.id.iv_web_share));
        // The share dialog's option is found by its label text; the platform check confirms which
        // share target it sends to.
        tap(LivePlayPushTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "朋友圈"));
        // The latest recorded share params are read, so only this tap's share is checked.
        Platform.ShareParams shared = Platform.SHARED.get(Platform.SHARED.size() - 1);
        assertEquals(WechatMoments.NAME, shared.platform);
        assertTrue(shared.getUrl(), shared.getUrl().endsWith("/h5/live/share?id=3001"));
        // The room's share tip comes as a custom-view toast, hence videoToast.
        assertEquals(player.getString(R.string.live_video_share_success_tip), videoToast());

        // follow from the top bar: the store holds it and the room is told
        tap(menu.findViewById(R.id.iv_follow));
        assertEquals(player.getString(R.string.live_video_follow_anchor_success_tip), toast());
        assertEquals("1", server.store.find("live_follows", "anchorId", "2001").get("userId").getAsString());
        // The second client is told of the follow with this viewer's user name.
        assertEquals("花花小店", other.next("focus").get("user_name").getAsString());
        other.close();
    }

    /** The text of the last toast, also of the live room's own toasts (VideoToast's view). */
    static String videoToast() {
        // A toast with its own view, such as the room's, is read from that view's text and
        // trimmed; otherwise the plain toast text is used.
        android.widget.Toast last = ShadowToast.getLatestToast();
        return last.getView() != null ? screenText(last.getView()).trim() : toast();
    }

    @Test
    public void anchorCardAndLikes() throws Exception {
        MainVideoPlayerActivity player = watch();
        View menu = menu(player);
        JsonObject room = server.store.find("live_rooms", "id", "3001");
        int likes = room.get("likeNumber").getAsInt();
        // Each of the three likes is followed by a second of looper time.
        for (int i = 0; i < 3; i++) {
            tap(menu.findViewById(R.id.iv_like));
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        // Up to 40 settles wait for the batched likes to change the stored count; with a start of
        // 120 the assertion expects 123.
        for (int i = 0; i < 40 && room.get("likeNumber").getAsInt() == likes; i++) {
            settle(); // the likes go out in a batch a few seconds later
        }
        assertEquals(likes + 3, room.get("likeNumber").getAsInt());

        tap(menu.findViewById(R.id.v_anchor_info_contain));
        Dialog card = ShadowDialog.getLatestDialog();
        String shown = screenText(card.getWindow().getDecorView());
        // The card shows the anchor's name and the count that already includes the three likes.
        assertTrue(shown, shown.contains("认证：厨房里的小林") && shown.contains(String.valueOf(likes + 3)));
        // the card's follow button turns following on and off
        boolean follows = server.store.find("live_follows", "anchorId", "2001") != null;
        tap(card.findViewById(R.id.tv_anchor_follow));
        assertEquals(!follows, server.store.find("live_follows", "anchorId", "2001") != null);
        tap(card.findViewById(R.id.tv_anchor_follow));
        assertEquals(follows, server.store.find("live_follows", "anchorId", "2001") != null);
        tap(card.findViewById(R.id.iv_anchor_info_report));

        // the report: a reason and a picture from the album, then commit
        LiveComplainActivity report = (LiveComplainActivity) next(player);
        View commit = report.findViewById(R.id.tv_commit);
        ListView reasons = (ListView) report.findViewById(R.id.lv_reason);
        // Five reasons are listed; picking position 2 files reasonId "3" below.
        assertEquals(5, reasons.getAdapter().getCount());
        reasons.performItemClick(reasons.getAdapter().getView(2, null, reasons), 2, 2);
        // A reason alone doesn't enable commit; a picture is also needed.
        assertFalse(commit.isEnabled());
        tap(report, R.id.v_add_pic_layout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        Intent album = shadowOf(report).getNextStartedActivity();
        // A real 40 by 40 JPEG is written to a temp file so the report has an image to upload.
        File photo = File.createTempFile("evidence", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent picked = new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath())));
        // The picked path list is delivered as the result of the album request the report just
        // started.
        shadowOf(report).receiveResult(album, Activity.RESULT_OK, picked); // the album app's answer
        settle();
        assertTrue(commit.isEnabled());
        tap(commit);
        assertEquals(report.getString(R.string.after_sale_commit_success), toast());
        assertTrue(report.isFinishing());
        // Only one report is filed, so row 0 is this one, and its picture path carries the anchor
        // report upload prefix.
        JsonObject filed = server.store.table("live_reports").get(0);
        assertEquals("2001", filed.get("anchorId").getAsString());
        assertEquals("3", filed.get("reasonId").getAsString());
        assertTrue(filed.get("picture").getAsString(), filed.get("picture").getAsString().contains("img/upload/anchor_report_"));
    }

    @Test
    public void aLikeThatMakesElevenThousandShowsOnePointOneZeroWan() throws Exception {
        JsonObject room = server.store.find("live_rooms", "id", "3001");
        String likes = room.get("likeNumber").getAsString();
        // The count is set as a string to 10999; finally restores the old value even if an
        // assertion fails.
        room.addProperty("likeNumber", "10999");
        try {
            View menu = menu(watch());
            View count = menu.findViewById(R.id.tv_like_count);
            for (int i = 0; i < 40 && count.getVisibility() != View.VISIBLE; i++) {
                settle(); // the room's like count is first asked for 20 s after it opens
            }
            tap(menu.findViewById(R.id.iv_like));
            // One like raises 10999 to 11000, which the count shows as "1.10万", with the trailing
            // newline screenText adds.
            assertEquals("1.10万\n", screenText(count));
            // Waits until the batched like has reached the store before finally writes the old
            // value back.
            for (int i = 0; i < 40 && room.get("likeNumber").getAsInt() == 10999; i++) {
                settle(); // the like goes out in a batch a few seconds later
            }
        } finally {
            room.addProperty("likeNumber", likes);
        }
    }

    @Test
    public void aMentionCanBeDeleted() {
        View menu = menu(watch());
        tap(menu.findViewById(R.id.tv_input));
        EditText input = (EditText) menu.findViewById(R.id.et_input);
        input.setText("@"); // a trailing @ is completed with the anchor's name
        assertEquals("@厨房里的小林", input.getText().toString());
        // Removing as many characters as the name has leaves only the "@".
        for (int i = 0; i < "厨房里的小林".length(); i++) { // the keyboard's delete key, once a letter
            input.getText().delete(input.length() - 1, input.length());
        }
        assertEquals("@", input.getText().toString());
    }

    @Test
    public void endedLiveFromANotification() {
        login();
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        // JPush hands the pushed notice to the app's receiver, which posts its own notification.
        Intent pushed = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        // Live 3004 is the item this push names, and its message id is "m77".
        pushed.putExtra(JPushInterface.EXTRA_EXTRA, "{\"mes_id\":\"77\",\"mes_type\":5,\"item_id\":\"3004\"}");
        pushed.putExtra(JPushInterface.EXTRA_MSG_ID, "m77");
        new Society78PushReceiver().onReceive(RuntimeEnvironment.getApplication(), pushed);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // This test posts the only notification of its own run, so index 0 is taken.
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        // Tapping it: Android brings the running main screen the notification's intent.
        running.newIntent(shadowOf(notice.contentIntent).getSavedIntent());
        settle();
        // Live 3004 goes straight to the end screen rather than the player.
        Activity end = next(running.get());
        assertEquals(VideoPlayerEndActivity.class, end.getClass());
        String shown = shown(end);
        assertTrue(shown, shown.contains("果园老王"));
        tap(end, R.id.v_follow_anchor);
        assertEquals(end.getString(R.string.live_video_follow_anchor_success_tip), videoToast());
        assertEquals("1", server.store.find("live_follows", "anchorId", "2004").get("userId").getAsString());
        // A second tap on the same button unfollows, with its own tip, and removes the store row.
        tap(end, R.id.v_follow_anchor);
        assertEquals(end.getString(R.string.live_video_unfollow_anchor_success_tip), videoToast());
        assertNull(server.store.find("live_follows", "anchorId", "2004"));
        tap(end, R.id.tv_go_home);
        assertTrue(end.isFinishing());
    }

    @Test
    public void liveGoodsToTheCart() throws Exception {
        MainVideoPlayerActivity player = watch();
        View menu = menu(player);
        tap(menu.findViewById(R.id.iv_shopping));
        View panel = menu.findViewById(R.id.v_fl_goods_contain);
        // The panel's text begins with the hot-sell label, then a line holding "5".
        assertTrue(screenText(panel), screenText(panel).startsWith(player.getString(R.string.live_video_hot_sell) + "\n5\n"));
        ListView goods = (ListView) panel.findViewById(R.id.lv_goods);
        View row = goods.getAdapter().getView(0, null, goods);
        assertTrue(screenText(row), screenText(row).contains("纯棉印花T恤"));
        tap(row.findViewById(R.id.v_add_shopping_cart));
        Dialog sku = ShadowDialog.getLatestDialog();
        // The SKU dialog's option is tapped by its text before adding, so the cart row gets a
        // chosen variant.
        tap(LivePlayPushTest.withText(sku.getWindow().getDecorView(), "白色"));
        tap(sku.findViewById(R.id.tv_sku_add_car));
        assertEquals(player.getString(R.string.live_video_add_cart_success_tip), toast());
        JsonObject inCart = server.store.table("cart").get(0);
        assertEquals("1", inCart.get("goodsId").getAsString());
        assertEquals("3001", inCart.get("liveRoomId").getAsString()); // the sale counts for this live
        // The panel's cart count reads 1 after this single add.
        assertEquals("1", ((TextView) panel.findViewById(R.id.tv_shopping_goods_count)).getText().toString());
        // A freshly rendered first row is tapped on its goods area, which opens the goods detail
        // screen.
        tap(goods.getAdapter().getView(0, null, goods).findViewById(R.id.v_item_video_goods));
        assertEquals(GoodsDetailActivity.class.getName(), nextScreen(player));
    }

    @Test
    public void pullingTheLiveListDownShowsEachLiveOnce() {
        login();
        VideoTestActivity launcher = open(VideoTestActivity.class);
        tap(launcher, R.id.btn_play);
        VideoListTestActivity list = (VideoListTestActivity) next(launcher);
        ((PullToRefreshView) list.findViewById(R.id.prf_container)).startHeaderRefresh(); // the user pulls the list down
        // One second of looper time lets the refresh's reload run before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        settle();
        ListView rows = (ListView) list.findViewById(R.id.lv_videos);
        HashSet<String> lives = new HashSet<>();
        // HashSet.add returns false for text already seen, so any live shown twice fails with its
        // text and " twice".
        for (int row = 0; row < rows.getAdapter().getCount(); row++) {
            String live = screenText(rows.getAdapter().getView(row, null, rows));
            assertTrue(live + " twice", lives.add(live));
        }
        // A non-empty list makes sure the duplicate check actually looked at rows.
        assertFalse(lives.isEmpty());
    }
}
