/*
 * Robolectric tests for the task hall and what it leads to. They cover list paging and the
 * category filter, opening and sharing a task's detail, and the add menu's closing animation,
 * timed with a paused choreographer. They also cover the countdown shown while no packet is left,
 * making and sharing a fun image, claiming a newcomer reward, paging after a network outage, and
 * opening a task from the newbie banner's second ad. Tests that add rows to server.store tables or
 * change a record undo it in finally blocks, so later tests see the store as before. pullUp and
 * first are helpers used by these tests.
 */
package com.zalravex.app.business.task_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrifen.base.ResourceIds;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.fun.FunResultActivity;
import com.zalravex.app.business.task_publish.TasksPublishTest;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The task hall and a task's detail (jobs 1-2). */
public class TasksHallTest extends AppTest {

    @Test
    public void hallListsTasksAndOpensOnesDetail() {
        // Each copy is made by printing task 302 to JSON and parsing it again. That yields a
        // separate object, so setting its id "911".."932", category and title leaves 302
        // unchanged.
        for (int i = 11; i <= 32; i++) { // 24 acting tasks, more than a page; these of category 下载
            JsonObject task = new JsonParser().parse(server.store.find("tasks", "id", "302").toString()).getAsJsonObject();
            task.addProperty("id", "9" + i);
            task.addProperty("cateId", "3");
            task.addProperty("title", "下载试玩" + i);
            server.store.table("tasks").add(task);
        }
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.iv_ad_2);
        Activity hall = next(main);
        String text = shown(hall);
        // Counting pieces of a split minus one gives the number of titles shown. A first page of
        // 20 covers 下载试玩32 down to 下载试玩13, and after one pull-up all 22 copies appear.
        assertEquals(text, 20, text.split("下载试玩").length - 1); // the newest page: 32 down to 13
        assertTrue(text, text.contains("下载试玩13") && text.contains("剩余20份") && text.contains("全部"));
        assertTrue(text, text.contains(hall.getString(R.string.red_war_tip2)));

        // Pulling up at the list's end adds the next page.
        pullUp(hall);
        text = shown(hall);
        assertEquals(text, 22, text.split("下载试玩").length - 1);
        assertTrue(text, text.contains("体验新品并写下评价") && text.contains("转发商品海报到朋友圈"));

        // A category tab takes a third of the width; picking one lists its tasks alone.
        View tab = ((RecyclerView) hall.findViewById(R.id.rv_category)).getChildAt(0);
        // Each category tab is a third of the screen width: a 1080-pixel-wide display gives
        // 360-pixel tabs.
        assertEquals(hall.getResources().getDisplayMetrics().widthPixels / 3, tab.getWidth());
        // tapText returns whether it found and tapped the "评价" label inside the category list.
        assertTrue(tapText(hall.findViewById(R.id.rv_category), "评价"));
        text = shown(hall);
        assertTrue(text, text.contains("体验新品并写下评价") && !text.contains("下载试玩") && !text.contains("转发商品海报到朋友圈"));

        // After filtering, the first hall item is the review task, whose detail must show its step
        // text and shop name.
        tap(((RecyclerView) hall.findViewById(R.id.rv_hall_task)).getChildAt(0));
        Activity detail = next(hall);
        text = shown(detail);
        assertTrue(text, text.contains("购买新品并确认收货") && text.contains("阿强优选"));

        // Sharing the task (job 3): the title bar's icon opens the panel, an entry shares its link.
        tap(((ViewGroup) detail.findViewById(ResourceIds.topbar_right)).getChildAt(0));
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友"));
        // The most recent entry of Platform.SHARED holds the parameters of the share just made.
        Platform.ShareParams shared = Platform.SHARED.get(Platform.SHARED.size() - 1);
        // The shared link ends in h5/task/ plus the taskId that the detail screen was opened with.
        assertTrue(shared.getUrl(), shared.getUrl().endsWith("h5/task/" + detail.getIntent().getStringExtra("taskId")));
    }

    /** The hall's add menu, closed, slides its options down before it goes. */
    @Test
    public void theAddMenuSlidesItsOptionsOutBeforeItCloses() {
        Activity hall = open(TaskHomeActivity.class);
        tap(hall, R.id.iv_add);
        // The add menu is a PopupWindow, not a dialog, so it is found through the application
        // shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ShadowChoreographer.setPaused(true); // frames come only as the clock moves on
        try {
            // Idling moves the clock by 500 ms and runs the frames due in that time, letting the
            // slide-in finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the options have slid in
            View options = menu.getContentView().findViewById(R.id.ll_add_tasks);
            assertEquals(0f, options.getTranslationY(), 0.5f);
            menu.getContentView().findViewById(R.id.iv_close).performClick();
            // 100 ms into closing, the window must still be showing while the options have already
            // moved down, so a positive translation is expected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(menu.isShowing());
            assertTrue(String.valueOf(options.getTranslationY()), options.getTranslationY() > 0);
            // By 500 ms after the close tap, the slide-out has ended, the popup is dismissed and
            // the add button is visible again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertFalse(menu.isShowing());
            assertEquals(View.VISIBLE, hall.findViewById(R.id.iv_add).getVisibility());
        } finally {
            // The pause is global to Robolectric, so it is lifted even when an assertion fails.
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void theHallCountsDownToTheWarWhileNoPacketIsLeft() {
        JsonObject packet = server.store.find("ad_packets", "taskId", "401");
        // With checkStatus 1 on the packet of task 401, the hall shows the countdown instead of
        // the acting tip. Status 2 is set back at the end.
        packet.addProperty("checkStatus", 1);
        try {
            Activity hall = open(TaskHomeActivity.class);
            assertEquals(View.GONE, hall.findViewById(R.id.tv_acting_tip).getVisibility());
            long left = 0;
            // The six text views each hold one digit of HHMMSS. Digits 1,2,3,4,5,6 build left =
            // 123456.
            for (int id : new int[]{R.id.tv_text_1, R.id.tv_text_2, R.id.tv_text_3, R.id.tv_text_4, R.id.tv_text_5, R.id.tv_text_6}) {
                left = left * 10 + Integer.parseInt(((TextView) hall.findViewById(id)).getText().toString());
            }
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, 20);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            // Seconds from now until 20:00:00 today; this is negative once 20:00 has passed.
            long expected = (start.getTimeInMillis() - System.currentTimeMillis()) / 1000;
            // Adding a day before taking the remainder keeps the value in [0, 86400): at 21:00 the
            // raw -3600 becomes 82800, the time to 20:00 tomorrow.
            expected = (expected + 24 * 3600) % (24 * 3600);
            // Splits HHMMSS into seconds: 123456 gives 12·3600 + 34·60 + 56 = 45296. A 30-second
            // margin absorbs time spent opening the hall.
            long shown = left / 10000 * 3600 + left / 100 % 100 * 60 + left % 100;
            assertTrue(shown + " / " + expected, Math.abs(shown - expected) < 30);
        } finally {
            packet.addProperty("checkStatus", 2);
        }
    }

    @Test
    public void aFunImageIsMadeFromATemplate() {
        login();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.tv_fun);
        Activity fun = next(main);
        assertTrue(shown(fun), shown(fun).contains("新年贺卡"));
        // Climbs from the label to its enclosing v_fun_contain, which is the view that reacts to
        // taps.
        View item = TasksPublishTest.find(fun.getWindow().getDecorView(), "新年贺卡");
        while (item.getId() != R.id.v_fun_contain) {
            item = (View) item.getParent();
        }
        tap(item);
        Activity edit = next(fun);
        // Confirming with no greeting text must be refused with the "请输入祝福语" toast.
        tap(edit, R.id.tv_ok);
        assertEquals("请输入祝福语", toast());
        // The greeting goes into the first EditText in the item area, found by the first helper.
        first(edit.findViewById(R.id.v_item_contain), EditText.class).setText("新年快乐，万事如意");
        tap(edit, R.id.tv_ok);
        // Confirming makes exactly one zb_images record before the result screen opens.
        assertEquals(1, server.store.table("zb_images").size());
        Activity result = next(edit);
        assertTrue(result instanceof FunResultActivity);

        // The image that the backend drew is shown, then shared and saved to the album (job 24).
        String url = result.getIntent().getStringExtra("image_url");
        // Waits for the image loader to put the image into its disk cache, settling up to 100
        // times. Sharing and saving below need the image present.
        for (int i = 0; i < 100 && DiskCacheUtils.findInCache(url, ImageLoaderHelper.getImageLoader(result).getDiskCache()) == null; i++) {
            settle();
        }
        tap(result, R.id.tv_wx_circle_share);
        Platform.ShareParams shared = Platform.SHARED.get(Platform.SHARED.size() - 1);
        // Platform and URL are compared as one string, so a failure message shows both.
        assertEquals(WechatMoments.NAME + " " + url, shared.platform + " " + shared.get("imageUrl"));
        // Saving to the album needs mounted external storage, which Robolectric reports only once
        // it is set.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the phone's album storage
        tap(result, R.id.tv_save_image);
        assertEquals(result.getString(R.string.save_image_to_album_success_tip), toast());
    }

    @Test
    public void aNewcomerClaimsTheRewardOfAStarterTaskDone() {
        login();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.tv_newer_profit);
        Activity zone = next(main);
        assertTrue(shown(zone), shown(zone).contains("完善个人资料") && shown(zone).contains(zone.getString(R.string.new_task_tip7)));
        // The reward is claimed through the text new_task_tip7 on the starter task's button.
        tap(TasksPublishTest.find(zone.getWindow().getDecorView(), zone.getString(R.string.new_task_tip7)));
        assertEquals("领取成功，获得1.00元", toast());
        // The balance checked is user 1's record in the store after the 1.00 reward.
        assertEquals("1281.50", server.store.user("1").get("userMoney").getAsString());
        // After claiming, the button text changes to new_task_tip8.
        assertTrue(shown(zone), shown(zone).contains(zone.getString(R.string.new_task_tip8)));
    }

    /** The network drops for a while as the hall polls the war's status; back online, pulling up adds the next page. */
    @Test
    public void aPullUpAfterANetworkOutageAddsTheNextPage() {
        // Rows are added straight into the store's list, and the finally block trims the list back
        // to its starting size.
        List<JsonObject> tasks = server.store.table("tasks");
        int stored = tasks.size();
        for (int i = 11; i <= 32; i++) {
            JsonObject task = new JsonParser().parse(server.store.find("tasks", "id", "302").toString()).getAsJsonObject();
            task.addProperty("id", "8" + i);
            task.addProperty("title", "装机必备" + i);
            tasks.add(task);
        }
        try {
            Activity hall = open(TaskHomeActivity.class);
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connectivity.getActiveNetworkInfo();
            // A null active network makes the app see itself offline while the hall keeps polling.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            // Four settle rounds let several status polls run and fail while offline.
            for (int i = 0; i < 4; i++) { // the status poll comes every 5 s
                settle();
            }
            // The network info saved before the outage is restored, so the pull-up can reach the
            // server.
            shadowOf(connectivity).setActiveNetworkInfo(wifi);
            pullUp(hall);
            String text = shown(hall);
            // All 22 added tasks must be shown, so the next page was loaded after the outage.
            assertEquals(text, 22, text.split("装机必备").length - 1);
        } finally {
            // Removes from the end only the rows this test added, even if an assertion failed.
            while (tasks.size() > stored) {
                tasks.remove(tasks.size() - 1);
            }
        }
    }

    /** The newbie zone's banner holds two ads; the user swipes to the second and taps it: its task opens. */
    @Test
    public void theNewbieZonesSecondAdOpensItsOwnLink() {
        List<JsonObject> ads = server.store.table("home_ads");
        for (String id : new String[]{"301", "302"}) {
            JsonObject ad = new JsonObject();
            ad.addProperty("id", "9" + id);
            ad.addProperty("code", "newAreaAdvert");
            ad.addProperty("name", "新手任务" + id);
            ad.addProperty("img", "img/banner/home1.png");
            // Each ad links to its task's detail page, so the second ad leads to task 302.
            ad.addProperty("link", "task/task_detail/task_id/" + id);
            ads.add(ad);
        }
        try {
            login();
            MainActivity main = open(MainActivity.class);
            tap(main, R.id.tv_newer_profit);
            Activity zone = next(main);
            ViewPager pager = (ViewPager) zone.findViewById(R.id.vp_ad);
            // The pager is moved to page 1, and its child at index 1 is tapped as the second ad's
            // view.
            pager.setCurrentItem(1);
            tap(pager.getChildAt(1));
            Activity detail = next(zone);
            assertTrue(shown(detail), shown(detail).contains("体验新品并写下评价"));
        } finally {
            // The two ads added above are the last two rows, so two removals from the end undo
            // them.
            ads.remove(ads.size() - 1);
            ads.remove(ads.size() - 1);
        }
    }

    /**
     * Depth-first, pre-order search: the view itself is returned when it matches, then each child
     * subtree is searched in order. The first match wins, and the result is null when nothing in
     * the tree is of that type.
     */
    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pulls up at the end of the hall's list, which asks for its next page. */
    private static void pullUp(Activity hall) {
        // The hall's list sits in a ScrollView, and scrolling that to its content's full height
        // brings the list's end into view.
        ScrollView scroll = (ScrollView) hall.findViewById(R.id.rv_hall_task).getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        View pull = hall.findViewById(R.id.pv_hall_task);
        // Presses at y=300, drags up through 250 to 0 and lifts, so the pull view sees a 300-pixel
        // upward drag at x=100.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 100, move[1], 0));
        }
        // Gives the pull view 400 ms of clock for its release handling, then settle lets the page
        // request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        settle();
    }
}
