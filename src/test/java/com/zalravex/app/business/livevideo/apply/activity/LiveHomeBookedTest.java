package com.zalravex.app.business.livevideo.apply.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalravex.app.AppTest;
import com.zalravex.app.R;
import com.zalravex.app.business.livevideo.push.PushVideoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Booked lives: the anchor books one, sees it, and starts it early; viewers find and follow it. */
public class LiveHomeBookedTest extends AppTest {

    @Test
    public void theAnchorBooksALiveForTomorrowAndStartsItEarly() throws Exception {
        Activity setLive = LiveHomeSetLiveTest.setUp("年终大促预告");
        tap(setLive, R.id.tv_next);
        Activity addGoods = next(setLive);
        tap(addGoods, R.id.tv_apply);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_apply));

        JsonObject room = LiveHomeSetLiveTest.lastRoom();
        assertEquals("年终大促预告", room.get("title").getAsString());
        assertEquals("1", room.get("isReserve").getAsString());
        long hours = (room.get("reserveTime").getAsLong() - System.currentTimeMillis() / 1000) / 3600;
        assertTrue(String.valueOf(hours), hours >= 0 && hours <= 48);
        Activity booked = next(addGoods);
        assertEquals(LiveAppointMentInfoActivity.class, booked.getClass());
        String shown = shown(booked);
        assertTrue(shown, shown.contains("年终大促预告") && shown.contains(booked.getString(R.string.live_appointment_tip111))
                && shown.contains("开播时间："));

        // Starting a day early asks first; the anchor goes ahead.
        tap(booked, R.id.tv_start_live);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(booked.getString(R.string.live_appointment_tip16), ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        tap(ask.findViewById(R.id.btn_ok));
        assertEquals("0", room.get("isReserve").getAsString());
        assertEquals(PushVideoActivity.class.getName(), nextScreen(booked));
        assertTrue(booked.isFinishing());
    }
}
