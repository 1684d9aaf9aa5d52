/*
 * Tests watching a live without a login. openFromNotification posts a JPush received-intent to
 * Society78PushReceiver, takes the notification it posts and hands that notification's saved
 * intent to an already running main screen, as a tap would. The first test opens live 3002 as a
 * tourist: it checks the room text, brings up the register/login overlay with a like, follows both
 * buttons, then marks the room ended in the store and polls until the end screen starts. The
 * second test turns openLiveTourist off in live_settings, expects the login screen and then sets
 * the value back to 1.
 */
package com.zalravex.app.business.livevideo.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.login.activity.RegisterActivity;
import com.zalravex.app.receiver.Society78PushReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

/** Watching without a login: as a tourist when the server allows it, else the login screen. */
public class LivePlayTouristTest extends AppTest {

    /** A live's push notification, tapped on the main screen of a user who is not logged in. */
    static Activity openFromNotification(String liveId) {
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        Intent pushed = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        // The receiver reads this JSON extra; the live id fills item_id, so "3002" gives item_id
        // "3002" and message id "m3002".
        pushed.putExtra(JPushInterface.EXTRA_EXTRA, "{\"mes_id\":\"78\",\"mes_type\":5,\"item_id\":\"" + liveId + "\"}");
        pushed.putExtra(JPushInterface.EXTRA_MSG_ID, "m" + liveId);
        new Society78PushReceiver().onReceive(RuntimeEnvironment.getApplication(), pushed);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The last notification is the one just posted, even when earlier tests or calls have
        // already posted others.
        Notification notice = shadowOf(notifications).getAllNotifications().get(shadowOf(notifications).size() - 1);
        // newIntent delivers the tapped intent to the running main screen instead of starting a
        // fresh one.
        running.newIntent(shadowOf(notice.contentIntent).getSavedIntent());
        settle();
        // Two seconds of main-looper time let delayed posts run before the caller reads the next
        // started screen.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return running.get();
    }

    @Test
    public void aTouristWatchesAndIsAskedToLogIn() {
        Activity main = openFromNotification("3002");
        // onScreen fires the surface callbacks that start the player.
        MainVideoPlayerActivity player = LivePlayWatchTest.onScreen((MainVideoPlayerActivity) next(main));
        View menu = LivePlayWatchTest.menu(player);
        String room = screenText(menu);
        assertTrue(room, room.contains("美妆阿May") && room.contains("游客  进入了直播间") && room.contains("注册后可以和主播互动"));
        View overlay = menu.findViewById(R.id.v_register_login_contain);
        assertEquals(View.GONE, overlay.getVisibility());
        tap(menu.findViewById(R.id.iv_like));
        // The overlay stays hidden until the tourist tries to interact; the like tap is what shows
        // it.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        tap(overlay.findViewById(R.id.tv_register));
        Intent register = shadowOf(player).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("2002", register.getStringExtra("parentId")); // the anchor invites
        tap(overlay.findViewById(R.id.tv_login));
        assertEquals(LoginByPswActivity.class.getName(), nextScreen(player));

        // the anchor ends the live: the player's polls find no stream, and the end page opens
        server.store.find("live_rooms", "id", "3002").addProperty("liveEndStatus", "1");
        // Up to 40 settles, stopping at the first started screen, give the player's polls time to
        // see liveEndStatus "1".
        String next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            settle();
            next = nextScreen(player);
        }
        assertEquals(VideoPlayerEndActivity.class.getName(), next);
        // Opening the end page also finishes the player.
        assertTrue(player.isFinishing());
    }

    @Test
    public void withoutTouristAccessTheLoginScreenOpens() {
        server.store.table("live_settings").get(0).addProperty("openLiveTourist", 0);
        Activity main = openFromNotification("3003");
        assertEquals(LoginByPswActivity.class.getName(), nextScreen(main));
        server.store.table("live_settings").get(0).addProperty("openLiveTourist", 1);
    }
}
