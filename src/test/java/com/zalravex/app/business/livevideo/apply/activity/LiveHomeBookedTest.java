/*
 * Robolectric tests cover booked lives from the anchor's side and the viewer's side. For the
 * anchor, LiveHomeSetLiveTest fills the set-up screen, book drives the goods step and the time
 * picker, and lastRoom reads the room the booking wrote to the store. The tests then shift that
 * room's reserveTime to make the booking early, overdue or due in two minutes, and check the path
 * the booked screen takes. For the viewer, user 2 goes from the live tab into the booking list,
 * then follows, shares and loads further pages. The @After hook marks user 1's rooms ended, since
 * going live again with an unfinished room reconnects to it.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.livevideo.live_home.LiveAppointListsActivity;
import com.zalravex.app.business.livevideo.live_home.LiveHomeTabTest;
import com.zalravex.app.business.livevideo.push.PushVideoActivity;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Booked lives: the anchor books one, sees it, and starts it early; viewers find and follow it. */
public class LiveHomeBookedTest extends AppTest {

    @After
    public void endTheLives() {
        LiveHomeSetLiveTest.endLives();
    }

    /** Books a live from the filled set-up screen through the goods step, at the time picker's first offer (tomorrow 01:00). */
    static Activity book(Activity setLive) {
        // Goes past the set-up screen, opens the booking picker from the goods step and confirms
        // without moving a wheel. The picker is a popup window, found as the latest one the
        // application shows. The goods screen is returned so callers can read the booked screen as
        // its next started activity.
        tap(setLive, R.id.tv_next);
        Activity addGoods = next(setLive);
        tap(addGoods, R.id.tv_apply);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_apply));
        return addGoods;
    }

    @Test
    public void theAnchorBooksALiveForTomorrowAndStartsItEarly() throws Exception {
        Activity addGoods = book(LiveHomeSetLiveTest.setUp("年终大促预告"));

        JsonObject room = LiveHomeSetLiveTest.lastRoom();
        assertEquals("年终大促预告", room.get("title").getAsString());
        assertEquals("1", room.get("isReserve").getAsString());
        // reserveTime is stored in seconds, so the current milliseconds are divided by 1000 before
        // subtracting. For example, booking at 10:00 for 01:00 tomorrow gives 54000 seconds, which
        // is 15 hours and inside the allowed 0 to 48.
        long hours = (room.get("reserveTime").getAsLong() - System.currentTimeMillis() / 1000) / 3600;
        assertTrue(String.valueOf(hours), hours >= 0 && hours <= 48);
        Activity booked = next(addGoods);
        assertEquals(LiveAppointMentInfoActivity.class, booked.getClass());
        String shown = shown(booked);
        assertTrue(shown, shown.contains("年终大促预告") && shown.contains(booked.getString(R.string.live_appointment_tip111))
                && shown.contains("开播时间："));

        // Starting a day early asks first; the anchor goes ahead.
        tap(booked, R.id.tv_start_live);
        // Starting a day early shows a confirm dialog first, and its title is checked before OK is
        // pressed.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(booked.getString(R.string.live_appointment_tip16), ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        tap(ask.findViewById(R.id.btn_ok));
        // Confirming turns the booking into a live now. isReserve becomes 0 on the same stored
        // object the test still holds.
        assertEquals("0", room.get("isReserve").getAsString());
        Intent push = shadowOf(booked).getNextStartedActivity();
        assertEquals(PushVideoActivity.class.getName(), push.getComponent().getClassName());
        // The push screen gets the room as a serialized AnchorRoomInfo under the address_url key.
        // The share URL and title are joined so a single assertion checks both against the server
        // URL plus urlShare, and the room title.
        AnchorRoomInfo started = (AnchorRoomInfo) push.getSerializableExtra("address_url");
        assertEquals(server.url() + room.get("urlShare").getAsString() + " " + room.get("title").getAsString(), started.getShareUrl() + " " + started.getTitle());
        assertTrue(booked.isFinishing());
    }

    @Test
    public void theAnchorMovesABookingWhoseTimeHasPassed() throws Exception {
        book(LiveHomeSetLiveTest.setUp("新品试用"));
        JsonObject room = LiveHomeSetLiveTest.lastRoom();
        // The time is ten minutes in the past, written in seconds and as a string, the way the
        // other store values are read.
        room.addProperty("reserveTime", String.valueOf(System.currentTimeMillis() / 1000 - 600)); // the time went by

        // Entering again sends the anchor to the booked screen, which now shows the overdue tip.
        Activity booked = LiveHomeApplyTest.goLive();
        assertEquals(LiveAppointMentInfoActivity.class, booked.getClass());
        assertTrue(shown(booked), shown(booked).contains(booked.getString(R.string.live_appointment_tip11)));
        tap(booked, R.id.tv_re_apply);
        Activity setLive = next(booked);
        assertEquals(SetLiveActivity.class, setLive.getClass());
        assertTrue(booked.isFinishing());
        book(LiveHomeSetLiveTest.fill(setLive, "新品试用"));
        // Booking again updates the same room instead of adding one: the last row is still the
        // held object, now with a future time.
        assertEquals(room, LiveHomeSetLiveTest.lastRoom());
        assertTrue(room.get("reserveTime").getAsLong() > System.currentTimeMillis() / 1000);
    }

    @Test
    public void theAnchorStartsABookingDueInTwoMinutesWithoutBeingAsked() throws Exception {
        book(LiveHomeSetLiveTest.setUp("开播倒计时"));
        JsonObject room = LiveHomeSetLiveTest.lastRoom();
        room.addProperty("reserveTime", String.valueOf(System.currentTimeMillis() / 1000 + 120)); // due in two minutes

        Activity booked = LiveHomeApplyTest.goLive();
        assertEquals(LiveAppointMentInfoActivity.class, booked.getClass());
        // Because the booking is due within two minutes, the start goes through without the
        // confirm dialog the early case shows.
        tap(booked, R.id.tv_start_live);
        assertEquals("0", room.get("isReserve").getAsString());
        assertEquals(PushVideoActivity.class.getName(), nextScreen(booked));
    }

    @Test
    public void aViewerOpensTheBookingsAndFollowsTheAnchor() {
        login("13800000002", "abc123");
        MainActivity main = LiveHomeTabTest.liveTab(1);
        tap(LiveHomeTabTest.row(main, "口红试色预告", R.id.v_appoint_live));
        Activity bookings = next(main);
        assertEquals(LiveAppointListsActivity.class, bookings.getClass());
        String shown = shown(bookings);
        assertTrue(shown, shown.contains("口红试色预告") && shown.contains("年货备货直播"));

        tap(LiveHomeTabTest.row(bookings.getWindow().getDecorView(), "年货备货直播", R.id.iv_bg));
        Activity booked = next(bookings);
        assertEquals(LiveAppointMentInfoActivity.class, booked.getClass());
        shown = shown(booked);
        assertTrue(shown, shown.contains("厨房里的小林") && shown.contains("年货备货直播") && shown.contains("开播时间："));

        tap(booked, R.id.tv_to_focus);
        assertEquals(booked.getString(R.string.live_appointment_tip12), toast());
        // Following writes a follows row for user 2 naming anchor 2001. Unfollowing removes that
        // row, so the find then returns null.
        assertEquals("2001", server.store.find("live_follows", "userId", "2").get("anchorId").getAsString());
        assertEquals(View.VISIBLE, booked.findViewById(R.id.tv_already_focus).getVisibility());
        tap(booked, R.id.tv_already_focus);
        assertEquals(booked.getString(R.string.live_appointment_tip13), toast());
        assertEquals(null, server.store.find("live_follows", "userId", "2"));

        tap(booked, R.id.iv_share);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(screenText(sheet), screenText(sheet).contains("朋友圈") && screenText(sheet).contains("新浪微博"));
        // The copy-link option is found by its label. The copied text is the server's share page
        // for room 3006.
        tap(labelled(sheet, "复制链接"));
        ClipboardManager clipboard = (ClipboardManager) booked.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.url() + "h5/live/share?id=3006", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aViewerPagesOnPastADayWithAFullPageOfBookings() {
        long first = Long.MAX_VALUE; // twenty bookings due at one time, before all the others
        // Finds the earliest reserveTime among booked rooms. The copies are set 60 seconds before
        // it, so they sort first: with an earliest time of 1000, every copy gets 940.
        for (JsonObject room : server.store.table("live_rooms")) {
            if ("1".equals(room.get("isReserve").getAsString())) {
                first = Math.min(first, room.get("reserveTime").getAsLong());
            }
        }
        List<JsonObject> sameDay = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            // Each copy is a deep copy of room 3005, made by turning it into JSON text and parsing
            // it back. Changing its id, title and time therefore leaves the original row
            // unchanged.
            JsonObject room = new JsonParser().parse(server.store.find("live_rooms", "id", "3005").toString()).getAsJsonObject();
            room.addProperty("id", String.valueOf(3100 + i));
            room.addProperty("title", "同日预告" + i);
            room.addProperty("reserveTime", String.valueOf(first - 60));
            sameDay.add(room);
        }
        server.store.table("live_rooms").addAll(sameDay);
        // server is static and shared between tests, so the finally removes the copies even when
        // an assertion fails.
        try {
            login("13800000002", "abc123");
            MainActivity main = LiveHomeTabTest.liveTab(1);
            tap(LiveHomeTabTest.row(main, "同日预告1", R.id.v_appoint_live));
            Activity bookings = next(main);
            RecyclerView list = (RecyclerView) bookings.findViewById(R.id.rv_details);
            // Scrolling to the last row puts the pull view at the end of the list before the
            // pull-up gesture.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            settle();
            View pull = bookings.findViewById(R.id.pv_details); // pulling up at the list's end
            // Each pair is an action and a y position, all at x 100: down at 300, moving through
            // 250 to 0, then up. This drags upward 300 pixels at the end of the list to ask for
            // the next page.
            for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
                pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 100, move[1], 0));
            }
            // Runs 400 ms of main-looper time after the release so posted work can run, then
            // settles the load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            settle();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            settle();
            String shown = shown(bookings);
            // The later booking shows only after the next page loads past the twenty same-time
            // rows.
            assertTrue(shown, shown.contains("年货备货直播"));
        } finally {
            server.store.table("live_rooms").removeAll(sameDay);
        }
    }

    /** The clickable view that shows the label (or holds the label's text). */
    static View labelled(View view, String label) {
        // Searches depth first, checking a view before its children. A clickable view whose
        // trimmed text equals the label is returned at once. If no view in the tree matches, the
        // result is null.
        if (view.isClickable() && screenText(view).trim().equals(label)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
