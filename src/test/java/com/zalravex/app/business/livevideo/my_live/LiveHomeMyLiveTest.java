/*
 * Tests the followed-anchors and fans screens that the "me" tab opens, with results checked
 * against the shared server store. fromMeTab clicks the main screen's fifth tab, taps the given
 * view and returns the screen that tap started. The unfollow test first follows through
 * LiveHomeTabTest's hot-tab helpers, so it needs that tab's booking row. The fans test writes its
 * follow row straight into the store before logging in.
 */
package com.zalravex.app.business.livevideo.my_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.livevideo.live_home.LiveHomeTabTest;

import org.junit.Test;

/** The user's followed anchors and fans, from the "me" tab. */
public class LiveHomeMyLiveTest extends AppTest {

    /** The screen that the "me" tab's view opens. */
    static Activity fromMeTab(int id) {
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        // The tab switch is settled before the id is looked up, since the tap searches the main
        // screen's current views.
        settle();
        tap(main, id);
        return next(main);
    }

    @Test
    public void theUserSeesTheAnchorsTheyFollowAndUnfollowsOne() {
        login();
        MainActivity main = LiveHomeTabTest.liveTab(1);
        // Following this booking's anchor makes the one follow that the count of 1 below reflects.
        tap(LiveHomeTabTest.row(main, "口红试色预告", R.id.tv_attention));

        Activity focus = fromMeTab(R.id.tv_video_focus);
        assertEquals(MyFocusActivity.class, focus.getClass());
        String shown = shown(focus);
        assertTrue(shown, shown.contains("我的关注") && shown.contains("美妆阿May"));
        assertEquals("1", ((TextView) focus.findViewById(R.id.tv_count)).getText().toString());

        tap(LiveHomeTabTest.row(focus.getWindow().getDecorView(), "美妆阿May", R.id.tv_already_add_goods));
        // No live_follows row is left for user "1", and the count drops from 1 to 0.
        assertEquals(null, server.store.find("live_follows", "userId", "1"));
        assertEquals("0", ((TextView) focus.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void theAnchorSeesTheirFans() {
        // User 3 followed user 1 in one of their lives.
        JsonObject fan = new JsonObject();
        fan.addProperty("userId", "3");
        fan.addProperty("anchorId", "1");
        // Added straight to the store table, so the fans screen reads it from the server like any
        // follow.
        server.store.table("live_follows").add(fan);
        login();
        Activity fans = fromMeTab(R.id.tv_video_fans);
        String shown = shown(fans);
        assertTrue(shown, shown.contains("我的粉丝") && shown.contains("小美团长"));
    }
}
