package com.zalravex.app.business.livevideo.live_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TabHost;

import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.business.livevideo.play.MainVideoPlayerActivity;

import org.junit.Test;

/** The live tab: its channel tabs (followed, hot, nearby, categories), their lists, banners and bookings. */
public class LiveHomeTabTest extends AppTest {

    /** The main screen on its live tab, showing the channel tab at the position. */
    public static MainActivity liveTab(int position) {
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        settle();
        ((ViewPager) main.findViewById(R.id.vp_lives)).setCurrentItem(position);
        settle();
        return main;
    }

    /** The view with the id in the first list row (headers left out) (as its adapter makes it) that shows the text and holds one, in the channel tab shown now. */
    public static View row(MainActivity main, String text, int id) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_lives);
        return row(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(), text, id);
    }

    public static View row(View view, String text, int id) {
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            ListAdapter adapter = ((AbsListView) view).getAdapter();
            int headers = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getHeadersCount() : 0;
            for (int i = headers; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, (ViewGroup) view);
                if (row != null && screenText(row).contains(text) && row.findViewById(id) != null) {
                    return row.findViewById(id);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), text, id);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void theFollowedTabRecommendsUntilTheUserFollowsAnAnchor() {
        login("13800000002", "abc123");
        MainActivity main = liveTab(0);
        String shown = shown(main);
        assertTrue(shown, shown.contains("热门") && shown.contains("附近") && shown.contains("美食") && shown.contains("服饰"));
        assertTrue(shown, shown.contains("为你推荐"));

        // The anchor's booking on the hot tab has a follow button.
        main = liveTab(1);
        tap(row(main, "口红试色预告", R.id.tv_attention));
        assertEquals(main.getString(R.string.live_home_tip4), toast());
        assertNotNull(server.store.find("live_follows", "anchorId", "2002"));

        main = liveTab(0);
        shown = shown(main);
        assertFalse(shown, shown.contains("为你推荐"));
        assertTrue(shown, shown.contains("秋冬护肤分享"));
        assertEquals(null, row(main, "家常菜现场教学", R.id.tv_title));
    }

    @Test
    public void theHotTabListsLivesAndBookingsAndACardOpensTheLive() {
        MainActivity main = liveTab(1);
        assertNotNull(row(main, "家常菜现场教学", R.id.tv_title));
        assertNotNull(row(main, "口红试色预告", R.id.tv_title));
        assertEquals(null, row(main, "赣南脐橙开箱", R.id.tv_title));

        tap(row(main, "家常菜现场教学", R.id.iv_bg));
        assertEquals(MainVideoPlayerActivity.class.getName(), nextScreen(main));

        // Following and opening a booking ask a logged-out user to log in first.
        tap(row(main, "口红试色预告", R.id.tv_attention));
        assertEquals(LoginByPswActivity.class.getName(), nextScreen(main));
        tap(row(main, "口红试色预告", R.id.iv_bg));
        assertEquals(LoginByPswActivity.class.getName(), nextScreen(main));

        // The tab's banner opens its page (in the browser: no screen of the app takes it).
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_lives);
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
        tap(page.findViewById(R.id.live_ad_image));
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, banner.getAction());
        String link = banner.getDataString().substring(server.url().length());
        assertEquals("-2", server.store.find("live_banners", "link", link).get("type").getAsString());
    }

    @Test
    public void theNearbyAndCategoryTabsListTheirLives() {
        MainActivity main = liveTab(2);
        assertNotNull(row(main, "秋冬护肤分享", R.id.tv_title));
        main = liveTab(3);
        assertNotNull(row(main, "家常菜现场教学", R.id.tv_title));
        assertEquals(null, row(main, "秋冬护肤分享", R.id.tv_title));
    }
}
