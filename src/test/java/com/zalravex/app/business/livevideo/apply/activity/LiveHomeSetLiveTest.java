/*
 * Robolectric tests cover the anchor's live set-up: filling the form, the goods step, starting a
 * live, and the one-step mode. setUp logs in, enters through the home screen's go-live picture and
 * calls fill. fill types a title, answers the cover's gallery pick, and feeds back the category
 * pick from SelectLiveCatActivity, which it opens by hand. LiveHomeBookedTest reuses setUp, fill
 * and lastRoom, and results are checked mostly against the last live_rooms row in the store.
 * endLives runs after each test and marks user 1's rooms ended, because an unfinished room sends
 * the next go-live tap straight to the push screen.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.common.view.wheel_view.WheelView;
import com.zalravex.app.business.livevideo.lauch.MyLiveGoodsActivity;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.business.livevideo.push.PushVideoActivity;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An approved anchor sets up the live room: title, cover, category, then starts or books the live. */
public class LiveHomeSetLiveTest extends AppTest {

    /** The anchor's set-up screen with a title, a cover from the gallery and a category picked. */
    public static Activity setUp(String title) throws Exception {
        login();
        Activity setLive = LiveHomeApplyTest.goLive();
        assertEquals(SetLiveActivity.class, setLive.getClass());
        return fill(setLive, title);
    }

    /** Types the title, picks a cover from the gallery and a category, and shares to WeChat friends. */
    static Activity fill(Activity setLive, String title) throws Exception {
        type(setLive, R.id.et_title, title);
        tap(setLive, R.id.tv_add_cover);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        LiveHomeApplyTest.pickPicture(setLive);

        tap(setLive, R.id.tv_cat);
        // The category screen is started for a result, so the test opens it with the recorded
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(setLive).getNextStartedActivityForResult();
        Activity categories = open(SelectLiveCatActivity.class, pick.intent);
        GridView grid = (GridView) categories.findViewById(R.id.gv_type);
        // The grid must offer three categories. Clicking position 1 through its text view picks
        // the second one, which later rooms store as cateId 2, and closes the screen.
        assertEquals(3, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_type).performClick();
        assertTrue(categories.isFinishing());
        // Passes the category screen's result back, after which the set-up screen shows the picked
        // category's name.
        shadowOf(setLive).receiveResult(pick.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertTrue(shown(setLive), shown(setLive).contains("美妆"));
        tap(setLive, R.id.iv_share_wx);
        // Clears the activities started so far, such as the WeChat share, so the next started
        // intent callers read comes from their own taps.
        shadowOf(setLive).clearNextStartedActivities();
        return setLive;
    }

    /** The anchor ends the lives that a test started (as the push screen's close does). */
    @After
    public void endTheLives() {
        endLives();
    }

    public static void endLives() {
        // Sets liveEndStatus to 1 on every room whose userId is 1; other users' rooms are left
        // unchanged.
        for (JsonObject room : server.store.table("live_rooms")) {
            if ("1".equals(room.get("userId").getAsString())) {
                room.addProperty("liveEndStatus", "1");
            }
        }
    }

    /** The first shown view with the id below the view. */
    static View visible(View view, int id) {
        // Skips any subtree that is not VISIBLE, so a match is really shown. Because the search is
        // depth first in layout order, a list returns its first row's view.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The room that the anchor's last start or booking created. */
    static JsonObject lastRoom() {
        // Returns the last row of live_rooms, which relies on starts and bookings appending to the
        // table. It throws if the table is empty.
        return server.store.table("live_rooms").get(server.store.table("live_rooms").size() - 1);
    }

    @Test
    public void theAnchorAttachesGoodsAndStartsTheLive() throws Exception {
        Activity setLive = setUp("冬季新品首发");
        tap(setLive, R.id.tv_next);
        Activity addGoods = next(setLive);

        // Goods for the live: searched by name, one of several added to the showcase, then taken out of it again.
        JsonObject other = new JsonParser().parse(server.store.find("goods", "goodsId", "1").toString()).getAsJsonObject(); // another T-shirt on sale
        // The copy gets id 7 and its own name, so the T-shirt search finds two goods while the
        // jeans stay out.
        other.addProperty("goodsId", "7");
        other.addProperty("goodsName", "纯色圆领T恤");
        server.store.table("goods").add(other);
        View search = addGoods.findViewById(R.id.et_search);
        // Pressing Enter with nothing typed is refused with the empty-search toast.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(addGoods.getString(R.string.search_empty_input_hint), toast());
        type(addGoods, R.id.et_search, "T恤");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertTrue(shown(addGoods), shown(addGoods).contains("纯色圆领T恤") && shown(addGoods).contains("纯棉印花T恤") && !shown(addGoods).contains("修身牛仔裤"));
        assertEquals("¥5.90", ((TextView) visible(addGoods.getWindow().getDecorView(), R.id.tv_earn_money)).getText().toString()); // what the anchor earns on one sale
        tap(visible(addGoods.getWindow().getDecorView(), R.id.tv_add_goods)); // the first row's: the newest
        // Adding writes a live_goods row for user 1 with goods 7, and the bag badge shows a count
        // of 1.
        assertEquals("7", server.store.find("live_goods", "userId", "1").get("goodsId").getAsString());
        assertEquals("1", ((TextView) addGoods.findViewById(R.id.tv_bag_goods_count)).getText().toString());
        tap(addGoods, R.id.v_bag);
        // The bag screen is started for a result and opened here from the recorded intent.
        Activity bag = open(MyLiveGoodsActivity.class, shadowOf(addGoods).getNextStartedActivityForResult().intent);
        assertTrue(shown(bag), shown(bag).contains("纯色圆领T恤") && !shown(bag).contains("纯棉印花T恤"));
        // Deleting from the bag removes the live_goods row, so the find returns null afterwards.
        tap(LiveHomeBookedTest.labelled(bag.getWindow().getDecorView(), bag.getString(R.string.delete)));
        assertEquals(bag.getString(R.string.live_video_cancel_add_goods_success_tip), toast());
        assertEquals(null, server.store.find("live_goods", "userId", "1"));

        // A found goods row opens that goods.
        tap((View) visible(addGoods.getWindow().getDecorView(), R.id.iv_goods_image).getParent());
        Activity detail = next(addGoods);
        assertTrue(shown(detail), detail instanceof GoodsDetailActivity && shown(detail).contains("纯色圆领T恤"));

        tap(addGoods, R.id.tv_start_live);

        // The start adds a room for user 1 with isReserve 0, category 2 from the pick in fill, and
        // a cover path from the upload.
        JsonObject room = lastRoom();
        assertEquals("冬季新品首发", room.get("title").getAsString());
        assertEquals("1", room.get("userId").getAsString());
        assertEquals("2", room.get("cateId").getAsString());
        assertEquals("0", room.get("isReserve").getAsString());
        assertTrue(room.get("cover").getAsString().contains("img/upload/live_cover_"));
        assertEquals(PushVideoActivity.class.getName(), nextScreen(addGoods));
        assertTrue(addGoods.isFinishing());

        // The live was broken off: going live again reconnects to the same room.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.iv_ad_5);
        Intent push = shadowOf(main).getNextStartedActivity();
        assertEquals(PushVideoActivity.class.getName(), push.getComponent().getClassName());
        // The room was not ended, so the entry opens the push screen directly with that room's id
        // instead of the set-up screen.
        assertEquals(room.get("id").getAsString(), push.getStringExtra("room_id"));
    }

    @Test
    public void aNewGoodsSearchDropsTheEarlierPriceFilter() throws Exception {
        Activity setLive = setUp("新品价格筛选");
        tap(setLive, R.id.tv_next);
        Activity addGoods = next(setLive);

        // A filter price of 100 hides the shirt priced at ¥59.00. The new search below must show
        // it again, which proves the filter was dropped.
        tap(addGoods, R.id.v_result_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((TextView) filter.findViewById(R.id.et_search_filter_price1)).setText("100");
        tap(filter.findViewById(R.id.tv_search_filter_ok));
        assertTrue(shown(addGoods), !shown(addGoods).contains("纯棉印花T恤")); // ¥59.00, under the filter's price

        type(addGoods, R.id.et_search, "T恤");
        addGoods.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertTrue(shown(addGoods), shown(addGoods).contains("纯棉印花T恤"));
    }

    @Test
    public void inOneStepModeTheAnchorStartsFromTheSetUpScreen() throws Exception {
        // The goods step's switch turns the one-step set-up on.
        Activity setLive = setUp("周末清仓");
        tap(setLive, R.id.tv_next);
        tap(next(setLive), R.id.sb_step);

        // Setting up again shows the mode is in effect: the next button is hidden, and start and
        // booking sit on the set-up screen itself.
        setLive = setUp("周末清仓");
        assertEquals(View.GONE, setLive.findViewById(R.id.tv_next).getVisibility());
        // The rules link opens the web viewer on the live management rules page.
        tap(setLive, R.id.tv_proto);
        Intent rules = shadowOf(setLive).getNextStartedActivity();
        assertEquals(WebViewerActivity.class.getName(), rules.getComponent().getClassName());
        assertTrue(rules.getStringExtra("browser_url"), rules.getStringExtra("browser_url").endsWith("/home/index/live_manage_rules"));

        // A booking for a time that has passed is refused at once.
        int rooms = server.store.table("live_rooms").size();
        // Index 0 on both the date wheel and the hour wheel gives a time already past. The booking
        // is refused with a toast, and the room count stays the same.
        tap(setLive, R.id.tv_apply);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wv_month_date)).setCurrentItem(0);
        ((WheelView) picker.findViewById(R.id.wv_hour)).setCurrentItem(0);
        tap(picker.findViewById(R.id.tv_apply));
        assertEquals(setLive.getString(R.string.live_home_tip10), toast());
        assertEquals(rooms, server.store.table("live_rooms").size());

        // Starting adds exactly one room, titled from this set-up.
        tap(setLive, R.id.tv_start_live);
        assertEquals(rooms + 1, server.store.table("live_rooms").size());
        assertEquals("周末清仓", lastRoom().get("title").getAsString());
        Intent push = shadowOf(setLive).getNextStartedActivity();
        assertEquals(PushVideoActivity.class.getName(), push.getComponent().getClassName());
        // The room reaches the push screen with a share URL built from the server URL and the
        // room's urlShare path.
        assertEquals(server.url() + lastRoom().get("urlShare").getAsString(), ((AnchorRoomInfo) push.getSerializableExtra("address_url")).getShareUrl());
        assertTrue(setLive.isFinishing());
    }
}
