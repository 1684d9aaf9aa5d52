/*
 * Touch listener that posts a HideSoftInputEvent to the default EventBus on every touch event,
 * whatever its action, so that subscribers can close the keyboard.
 */
package com.zalravex.app.business.livevideo.play;

import android.view.MotionEvent;
import android.view.View;

import com.zalravex.app.model.eventbus.livevideo.HideSoftInputEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 隐藏键盘
 */
class HideSoftInputTouchListener implements View.OnTouchListener {
    final VideoPlayMenuFragment host;

    HideSoftInputTouchListener(VideoPlayMenuFragment fragment) {
        super();
        host = fragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        EventBus.getDefault().post(new HideSoftInputEvent());
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
