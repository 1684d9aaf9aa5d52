package com.zalravex.app.business.livevideo.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalravex.app.AppTest;
import com.zalravex.app.R;
import com.zalravex.app.business.livevideo.VideoListTestActivity;
import com.zalravex.app.business.livevideo.VideoTestActivity;
import com.zalravex.app.business.livevideo.push.LivePlayPushTest;
import com.zalravex.app.business.livevideo.push.LivePlayPushTest.Viewer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.TimeUnit;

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
        while (!screenText(rows.getAdapter().getView(row, null, rows)).contains("家常菜现场教学")) {
            row++;
        }
        rows.performItemClick(null, row, row);
        settle();
        MainVideoPlayerActivity player = (MainVideoPlayerActivity) next(list);
        // Android creates the player's surface once the view is on screen: the host's part.
        SurfaceView surface = LivePlayPushTest.find(player.findViewById(R.id.v_surface_fullscreen), SurfaceView.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        settle();
        return player;
    }

    static View menu(MainVideoPlayerActivity player) {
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
        assertEquals("你好", other.next("receive").get("content").getAsString());

        // a gift: its price moves from the viewer's money to the anchor's, and the room sees it
        tap(menu.findViewById(R.id.iv_gift));
        Dialog gifts = ShadowDialog.getLatestDialog();
        tap(gifts.findViewById(R.id.tv_send_gift));
        assertEquals(player.getString(R.string.live_video_select_gift_tip), toast());
        GridView grid = LivePlayPushTest.find(gifts.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        tap(gifts.findViewById(R.id.tv_send_gift));
        assertEquals("1180.50", server.store.user("1").get("userMoney").getAsString());
        assertEquals("100.00", server.store.find("anchors", "userId", "2001").get("userMoney").getAsString());
        JsonObject gift = other.next("gift");
        assertEquals("送了一个跑车", gift.get("content").getAsString());
        assertTrue(LivePlayPushTest.chat(menu), LivePlayPushTest.chat(menu).contains("花花小店  送了一个跑车"));

        // follow from the top bar: the store holds it and the room is told
        tap(menu.findViewById(R.id.iv_follow));
        assertEquals(player.getString(R.string.live_video_follow_anchor_success_tip), toast());
        assertEquals("1", server.store.find("live_follows", "anchorId", "2001").get("userId").getAsString());
        assertEquals("花花小店", other.next("focus").get("user_name").getAsString());
        other.close();
    }
}
