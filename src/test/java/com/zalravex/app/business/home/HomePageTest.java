/*
 * Checks the home tab of MainActivity: the store and ranking data it shows, the daily sign-in and
 * its reward, pull-to-refresh, and the screen that each banner, list item, tile and shortcut
 * starts. Most checks read the next started intent through shadowOf or the nextScreen helper
 * instead of running the target screen.
 */
package com.zalravex.app.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melrifen.pullrefresh.widget.PullToRefreshView;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.business.callup_red_packet.CreateMassRedPacketActivity;
import com.zalravex.app.business.fans.FansActivity;
import com.zalravex.app.business.fun.FunActivity;
import com.zalravex.app.business.livevideo.play.VideoPlayerEndActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.mall.category.CategoryActivity;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.message_center.MessageCenterActivity;
import com.zalravex.app.business.qrcode.ScanQRCodeActivity;
import com.zalravex.app.business.red_packet_wars.RedWarInfoActivity;
import com.zalravex.app.business.sign.SignActivity;
import com.zalravex.app.business.task_detail.HallTaskDetailActivity;
import com.zalravex.app.business.task_home.TaskHomeActivity;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;

import java.time.Duration;

import org.junit.Test;

/** The home tab: what it shows, its sign-in, its shortcuts and its lists' taps. */
public class HomePageTest extends AppTest {

    @Test
    public void homeShowsTheStoreAndSignInPaysTheReward() {
        login();
        MainActivity main = open(MainActivity.class);
        String text = shown(main);
        assertTrue(text, text.contains("转发商品海报到朋友圈"));
        assertTrue(text, text.contains("花花小店"));
        // The sign tag is visible before signing in and expected to be gone afterwards.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_sign_tag).getVisibility());
        assertEquals("阿强优选", ((TextView) main.findViewById(R.id.tv_rank_user_name2)).getText().toString());
        // The top three earnings are shown with two decimals, for example 3560.00.
        assertEquals("今日收益¥3560.00", ((TextView) main.findViewById(R.id.tv_rank_coin1)).getText().toString());
        assertEquals("今日收益¥2210.00", ((TextView) main.findViewById(R.id.tv_rank_coin2)).getText().toString());
        assertEquals("今日收益¥980.00", ((TextView) main.findViewById(R.id.tv_rank_coin3)).getText().toString());

        // Signing in opens the sign screen, which shows the 0.10 reward; 1280.60 is consistent
        // with a balance of 1280.50 plus that reward.
        tap(main, R.id.tv_sign_in);
        Activity sign = next(main);
        assertTrue(sign instanceof SignActivity);
        assertTrue(shown(sign), shown(sign).contains("0.10"));
        assertEquals("1280.60", server.store.user("1").get("userMoney").getAsString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_sign_tag).getVisibility());

        // A second tap on the same day only shows a toast.
        tap(main, R.id.tv_sign_in);
        assertEquals("今天已经签到过了", toast());
    }

    /** Pulling the home page down reloads it, and its "refreshing" header goes once the answers are in. */
    @Test
    public void pullingHomeDownStopsRefreshingWhenLoaded() {
        MainActivity main = open(MainActivity.class);
        ((PullToRefreshView) main.findViewById(R.id.prf_container)).startHeaderRefresh(); // the user pulls the page down
        // Idling one second of main-looper time lets the reload answers arrive before the header
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        String text = shown(main);
        assertTrue(text, text.contains("转发商品海报到朋友圈"));
        // The loading hint is absent once refreshing has stopped.
        assertFalse(text, text.contains(main.getString(R.string.pull_to_refresh_header_hint_loading)));
    }

    @Test
    public void bannersPicksTasksGoodsAndLivesOpenTheirScreens() {
        MainActivity main = open(MainActivity.class);
        // The first banner child is tapped, and either of two activity pages is accepted as its
        // link.
        tap(((ViewGroup) main.findViewById(R.id.vf_ad)).getChildAt(0));
        String banner = shadowOf(main).getNextStartedActivity().getDataString();
        assertTrue(banner, banner.endsWith("h5/activity/newer.html") || banner.endsWith("h5/activity/summer.html"));
        // Child 1 of the picks list opens goods 2.
        tap(((ListView) main.findViewById(R.id.lv_ad)).getChildAt(1));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("2", pick.getStringExtra("goods_id"));
        ListView tasks = (ListView) main.findViewById(R.id.lv_task);
        // performItemClick fires the list's item listener for position 1 with id 1, and the task
        // that opens must carry 302 in its extras.
        tasks.performItemClick(tasks.getChildAt(1), 1, 1);
        Intent task = shadowOf(main).getNextStartedActivity();
        assertEquals(HallTaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertTrue(String.valueOf(task.getExtras()), String.valueOf(task.getExtras()).contains("302"));
        tap(((RecyclerView) main.findViewById(R.id.rv_goods)).getChildAt(0).findViewById(R.id.v_item));
        assertEquals(GoodsDetailActivity.class.getName(), nextScreen(main));
        tap(((RecyclerView) main.findViewById(R.id.rv_lives)).getChildAt(0));
        String live = nextScreen(main);
        // A live entry may open the end screen or any activity whose class name contains Player.
        assertTrue(live, VideoPlayerEndActivity.class.getName().equals(live) || live.contains("Player"));
        tap(main, R.id.iv_ad_2);
        assertEquals(TaskHomeActivity.class.getName(), nextScreen(main));
        tap(main, R.id.iv_ad_4);
        // Tile 4 opens the web viewer on h5/tile/4.html.
        Intent tile = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewerActivity.class.getName(), tile.getComponent().getClassName());
        assertTrue(String.valueOf(tile.getExtras()), String.valueOf(tile.getExtras()).contains("h5/tile/4.html"));
        tap(main, R.id.tv_more);
        assertEquals(CategoryActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void shortcutsAskForLoginThenOpenTheirScreens() {
        // Starting logged out shows which shortcuts need a session: add fans goes to the password
        // login, while fun opens directly.
        UserSession.getInstance().logout();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.tv_add_fans);
        assertEquals(LoginByPswActivity.class.getName(), nextScreen(main));
        tap(main, R.id.tv_fun);
        assertEquals(FunActivity.class.getName(), nextScreen(main));
        // Logging in without reopening main means the next tap reads the new session.
        login();
        tap(main, R.id.tv_add_fans);
        assertEquals(FansActivity.class.getName(), nextScreen(main));
        tap(main, R.id.tv_upgrade_center);
        assertEquals(UpgradeCenterActivity.class.getName(), nextScreen(main));
        tap(main, R.id.tv_red_package);
        assertEquals(RedWarInfoActivity.class.getName(), nextScreen(main));
        tap(main, R.id.iv_message_center);
        assertEquals(MessageCenterActivity.class.getName(), nextScreen(main));
        tap(main, R.id.iv_scan_qrcode);
        assertEquals(ScanQRCodeActivity.class.getName(), nextScreen(main));
        tap(main, R.id.tv_red_package_mass);
        assertEquals(CreateMassRedPacketActivity.class.getName(), nextScreen(main));
    }
}
