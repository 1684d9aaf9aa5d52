/*
 * Drives the anchor's live screens under Robolectric against the backend whose rows sit in
 * server.store, asserting on screen text and on the rows the backend wrote. Each test goes live,
 * either through goLive or through pushing once another screen has started the push activity, and
 * then reads the live overlay through menu(). Viewer opens a WebSocket to the chat host named by
 * the app.chat.host system property and queues every JSON frame it gets, so a test can speak as a
 * viewer and wait for what the anchor sent. find and withText walk a view tree depth first, chat
 * joins the rendered rows of the message list, and gift writes gift rows straight into the store
 * before the history screens read them.
 */
package com.zalravex.app.business.livevideo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.livevideo.VideoTestActivity;
import com.zalravex.app.business.livevideo.apply.activity.LiveHomeSetLiveTest;
import com.zalravex.app.business.livevideo.lauch.LiveMallSearchActivity2;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The anchor's side of a live: going live, the room's header, chat with a viewer, the end. */
public class LivePlayPushTest extends AppTest {

    /** Another device in the room: a viewer's chat connection, holding what it is sent. */
    public static class Viewer extends WebSocketClient {
        /**
         * Filled by onMessage on the socket's thread and drained by next on the test thread; a
         * blocking queue lets the test wait up to a timeout for a frame.
         */
        final BlockingQueue<JsonObject> got = new LinkedBlockingQueue<>();

        public Viewer(String roomId, String token) throws Exception {
            super(new URI("ws://" + System.getProperty("app.chat.host") + "/?room_id=" + roomId + "&session_id=" + token));
            connectBlocking();
        }

        /**
         * Open, close and error are ignored, so a connection that never worked shows up only as a
         * 5 s timeout in next.
         */
        @Override public void onOpen(ServerHandshake handshake) { }
        /**
         * Each text frame is parsed as one JSON object; a frame that is not an object throws here
         * instead of being queued.
         */
        @Override public void onMessage(String message) { got.add(new JsonParser().parse(message).getAsJsonObject()); }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception ex) { }

        /**
         * Takes queued frames in order and drops every frame of another type until one whose type
         * field equals type. Each poll waits up to 5 s, so the wait ends only after 5 s with no
         * frame at all. A frame without a type field throws a NullPointerException.
         */
        public JsonObject next(String type) throws InterruptedException {
            for (JsonObject m; (m = got.poll(5, TimeUnit.SECONDS)) != null; ) {
                if (type.equals(m.get("type").getAsString())) {
                    return m;
                }
            }
            // Frames dropped on the way are not put back, so a later next cannot see them.
            throw new AssertionError("no " + type);
        }
    }

    /** Goes live as the first user from the debug launcher's push button: the push screen. */
    static PushVideoActivity goLive() {
        login();
        VideoTestActivity launcher = open(VideoTestActivity.class);
        // The push button starts the push screen, which pushing then takes from the launcher.
        tap(launcher, R.id.btn_push);
        return pushing(launcher);
    }

    /** The push screen that the screen opened, its camera preview shown. */
    static PushVideoActivity pushing(Activity from) {
        // Camera and microphone are granted to the application before the push screen is taken, so
        // any permission check the screen makes finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PushVideoActivity push = (PushVideoActivity) next(from);
        // Android creates the preview's surface once the view is on screen: the host's part.
        SurfaceView preview = find(push.findViewById(R.id.v_surface_fullscreen), SurfaceView.class);
        // Robolectric's fake holder never creates a surface by itself, so each callback registered
        // so far is told surfaceCreated by hand; a callback added after this loop gets no call.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs the main-looper tasks that fall due within the next 4 s of virtual time, then
        // settles what is left.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        settle();
        return push;
    }

    /**
     * Pre-order depth-first search that returns the first view, the root included, that is an
     * instance of type, or null. Children are visited by index, so the earliest match in layout
     * order wins.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view, so the
        // cast runs only on groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Same walk as find, matching any TextView (buttons and edit texts are subclasses) whose whole
     * text equals text exactly; text must not be null.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The live overlay is the dialog of the fragment tagged PushVideoMainFragment, and its decor
     * view is the root the tests search. This throws a NullPointerException if that fragment is
     * not yet added or its dialog not yet made.
     */
    static View menu(PushVideoActivity push) {
        PushVideoMainFragment main = (PushVideoMainFragment) push.getSupportFragmentManager().findFragmentByTag("PushVideoMainFragment");
        return main.getDialog().getWindow().getDecorView();
    }

    /**
     * Each row is rendered afresh with getView(i, null, list), so rows scrolled off screen count
     * too. The text is rebuilt on every call, which is why the tests call chat again after each
     * settle.
     */
    public static String chat(View menu) {
        ListView list = (ListView) menu.findViewById(R.id.lv_message);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(screenText(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    @Test
    public void goLiveAndChatWithAViewer() throws Exception {
        PushVideoActivity push = goLive();
        // Takes the last row of live_rooms, which the next line expects to belong to user 1.
        JsonObject room = server.store.table("live_rooms").get(server.store.table("live_rooms").size() - 1);
        assertEquals("1", room.get("userId").getAsString());
        assertEquals(View.GONE, push.findViewById(R.id.v_video_loading).getVisibility());
        assertNull(push.findViewById(R.id.v_cover)); // the cover is dropped once the stream runs
        View menu = menu(push);
        String header = screenText(menu);
        // The assert message is the whole rendered text, so a failure shows what the screen held;
        // the other assertTrue calls follow the same pattern.
        assertTrue(header, header.contains("花花小店") && header.contains("北京市"));

        // token-2 joins the room as a second user, whose entry notice must reach the anchor's chat
        // list by the next settle.
        Viewer viewer = new Viewer(room.get("id").getAsString(), "token-2");
        settle();
        assertTrue(chat(menu), chat(menu).contains("阿强优选  进入了直播间"));
        // A plain text frame, which the anchor's list shows after the viewer's name.
        viewer.send("主播好");
        settle();
        assertTrue(chat(menu), chat(menu).contains("阿强优选：主播好"));

        // Sending with the input still empty is refused by a toast, before the input is even
        // opened.
        tap(menu.findViewById(R.id.tv_send_msg));
        assertEquals("请输入聊天内容", toast());
        // The input bar is opened first; the text is then set directly on et_input instead of
        // typed.
        tap(menu.findViewById(R.id.tv_input));
        ((android.widget.TextView) menu.findViewById(R.id.et_input)).setText("欢迎");
        tap(menu.findViewById(R.id.tv_send_msg));
        assertTrue(chat(menu), chat(menu).contains("花花小店：欢迎"));
        // The viewer receives the anchor's line as a frame of type receive that carries content
        // and user_name; next skips any earlier frames of other types.
        JsonObject got = viewer.next("receive");
        assertEquals("欢迎", got.get("content").getAsString());
        assertEquals("花花小店", got.get("user_name").getAsString());

        // while live, the app tells the server so every minute, the first time after 10 s;
        // meanwhile the header has counted the viewer
        for (int i = 0; i < 20 && !room.has("lastBeat"); i++) {
            settle();
        }
        assertTrue(room.toString(), room.has("lastBeat") && room.has("startTime"));
        settle();
        // count_num_str filled with 1, the one viewer that is still connected.
        assertEquals(push.getString(R.string.count_num_str, "1"), ((TextView) menu.findViewById(R.id.tv_user_count)).getText().toString());
        viewer.close();
    }

    @Test
    public void anchorCardEndSummaryAndHistory() throws Exception {
        LiveHomeSetLiveTest.endLives(); // the anchor's earlier lives have ended
        Activity setLive = LiveHomeSetLiveTest.setUp("花花小店上新"); // goes live from the set-up screen, through the goods step
        // tv_next goes on to the goods step, and tv_start_live there starts the push screen, which
        // pushing takes from that screen.
        tap(setLive, R.id.tv_next);
        Activity addGoods = next(setLive);
        tap(addGoods, R.id.tv_start_live);
        PushVideoActivity push = pushing(addGoods);
        View menu = menu(push);
        JsonObject room = server.store.table("live_rooms").get(server.store.table("live_rooms").size() - 1);
        String roomId = room.get("id").getAsString();
        // The anchor area opens a card dialog, whose text is read from the newest dialog's decor
        // view.
        tap(menu.findViewById(R.id.v_anchor_info_contain));
        String card = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(card, card.contains("认证：花花小店") && card.contains("每天进步一点点"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_anchor_info_close));
        tap(menu.findViewById(R.id.iv_video_menu));
        // The overflow menu is a popup window, so it is fetched from the application's shadow and
        // not from the overlay.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_share));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友"));
        // Platform.SHARED holds one record per share, oldest first, so the last entry is the one
        // this tap made.
        Platform.ShareParams shared = Platform.SHARED.get(Platform.SHARED.size() - 1);
        assertEquals(Wechat.NAME, shared.platform);
        AnchorRoomInfo info = (AnchorRoomInfo) push.getIntent().getSerializableExtra("address_url"); // the room's cover
        // The shared link is the server's base url followed by the room's urlShare path.
        assertEquals(server.url() + room.get("urlShare").getAsString(), shared.getUrl());
        assertEquals(info.getCover(), shared.get("imageUrl"));
        assertEquals(push.getString(R.string.live_video_share_success_tip), toast());
        // two viewers came; one has left before the end
        Viewer stays = new Viewer(roomId, "token-2");
        new Viewer(roomId, "token-3").close();

        // Closing asks for confirmation; its ok button finishes the push screen and opens the end
        // summary.
        tap(menu.findViewById(R.id.iv_live_push_close));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_push_video_ok));
        assertTrue(push.isFinishing());
        Activity end = next(push);
        // The backend marks the room as ended by setting liveEndStatus to 1.
        assertEquals("1", server.store.find("live_rooms", "id", roomId).get("liveEndStatus").getAsString());
        assertTrue(shown(end), shown(end).contains("直播已结束"));
        // 2 counts both viewers that joined, the one that left included.
        assertEquals("2", ((TextView) end.findViewById(R.id.tv_anchor_user_count)).getText().toString());
        stays.close();
        // The count is taken just before the tap, so the tap on the end screen must add exactly
        // one share record.
        int shares = Platform.SHARED.size();
        tap(end, R.id.iv_share_wx_friend);
        assertEquals(shares + 1, Platform.SHARED.size());
        tap(end, R.id.tv_go_home);
        assertTrue(end.isFinishing());

        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        settle();
        tap(main, R.id.tv_push_video_history);
        Activity history = next(main);
        // The history row shows the title given at set-up and the two viewers.
        assertTrue(shown(history), shown(history).contains("花花小店上新") && shown(history).contains("2人观看"));
        tap(history.findViewById(R.id.tv_check_gift));
        Activity gifts = next(history);
        // The gift page's heading puts the live's title and a caption on two lines.
        assertTrue(shown(gifts), shown(gifts).contains("花花小店上新\n礼物记录"));
    }

    @Test
    public void goodsShownInTheLive() throws Exception {
        JsonObject shown = new JsonObject(); // the anchor's showcase, filled when the live was set up
        shown.addProperty("userId", "1");
        shown.addProperty("goodsId", "2");
        // Seeded before going live, so the goods panel lists this goods from the start.
        server.store.table("live_goods").add(shown);
        PushVideoActivity push = goLive();
        View menu = menu(push);
        // The shopping icon opens the goods panel inside the overlay.
        tap(menu.findViewById(R.id.iv_shopping));
        View panel = menu.findViewById(R.id.v_fl_goods_contain);
        String list = screenText(panel);
        // The panel's text must begin with the recommend heading and then the count 1 on a line of
        // its own.
        assertTrue(list, list.startsWith(push.getString(R.string.live_video_anchor_recommend) + "\n1\n") && list.contains("修身牛仔裤"));
        tap(withText(panel, push.getString(R.string.delete))); // swiped open, its delete button
        assertEquals(push.getString(R.string.live_video_cancel_add_goods_success_tip), toast());
        // Deleting removes the store row, leaves user 1 without showcase goods and sets the
        // panel's count to 0.
        assertTrue(server.store.all("live_goods", "userId", "1").size() == 0);
        assertTrue(screenText(panel), !screenText(panel).contains("修身牛仔裤"));
        assertEquals("0", ((TextView) panel.findViewById(R.id.tv_recommend_goods_count)).getText().toString());
        tap(panel.findViewById(R.id.tv_video_add_goods));
        // Adding goods opens the mall search screen, which nextScreen reports by class name.
        assertEquals(LiveMallSearchActivity2.class.getName(), nextScreen(push));

        // the network changes under the live: mobile data, then none (Android's broadcast)
        ConnectivityManager connectivity = (ConnectivityManager) push.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be set back once the test is done.
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        // A connected mobile network, for which the live screen toasts its not-on-wifi tip.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        push.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(push.getString(R.string.push_video_not_wifi_tip), toast());
        // No active network at all, for which the screen toasts no_net_tip instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        push.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(push.getString(R.string.no_net_tip), toast());
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /** A gift worth money, from the user in the first user's live. */
    static void gift(String roomId, String userId, String money) {
        // Fields are stored as strings, anchorId is always 1 and addTime is fixed, so rows differ
        // only by the three arguments.
        JsonObject log = new JsonObject();
        log.addProperty("roomId", roomId);
        log.addProperty("userId", userId);
        log.addProperty("anchorId", "1");
        log.addProperty("money", money);
        log.addProperty("addTime", "2026-01-01 10:00");
        server.store.table("live_gift_log").add(log);
    }

    @Test
    public void giftRankingFollowsANewGift() throws Exception {
        JsonObject room = new JsonObject(); // an early live of the first user's, three viewers gave gifts
        room.addProperty("id", "3901");
        room.addProperty("userId", "1");
        room.addProperty("title", "花花小店清仓");
        room.addProperty("isReserve", "0");
        room.addProperty("liveEndStatus", "1");
        room.addProperty("startTime", "1");
        server.store.table("live_rooms").add(room);
        // Totals per giver: user 2 gives 30, user 3 gives 20 and user 2001 gives 10.
        gift("3901", "2", "30");
        gift("3901", "3", "20");
        gift("3901", "2001", "10");
        login();
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        settle();
        tap(main, R.id.tv_push_video_history);
        Activity history = next(main);
        ListView lives = (ListView) history.findViewById(R.id.lv_history);
        // The matching row is found by title among the rows laid out, and its gift button opens
        // that live's gift page.
        for (int i = 0; i < lives.getChildCount(); i++) {
            if (screenText(lives.getChildAt(i)).contains("花花小店清仓")) {
                tap(lives.getChildAt(i).findViewById(R.id.tv_check_gift));
            }
        }
        Activity gifts = next(history);
        View rank = gifts.findViewById(R.id.gv_gift_rank); // second, first and third place
        // The middle slot shows the largest total, 30.00, with 20.00 on its left and 10.00 on its
        // right.
        assertEquals("小美团长\n¥20.00\n阿强优选\n¥30.00\n厨房里的小林\n¥10.00\n", screenText(rank));

        gift("3901", "3", "20"); // the second comes first
        ((PullToRefreshView) gifts.findViewById(R.id.prf_container)).startHeaderRefresh(); // the anchor pulls the page down
        // The refresh is given one second of virtual time to run before settling.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        settle();
        // Scrolls the page's first ListView back up by 2000 px, so rank, found before the refresh,
        // is measured again once it is in view.
        find(gifts.getWindow().getDecorView(), ListView.class).scrollListBy(-2000); // and back up to the ranking
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // User 3's total is now 20 + 20 = 40, which takes the middle slot, while 30.00 moves to
        // the left and 10.00 stays on the right.
        assertEquals("阿强优选\n¥30.00\n小美团长\n¥40.00\n厨房里的小林\n¥10.00\n", screenText(rank));
    }
}
