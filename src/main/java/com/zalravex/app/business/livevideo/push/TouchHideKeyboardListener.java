/*
 * Touch listener that posts HideSoftInputEvent on the default EventBus for every touch event, then
 * returns false so the view still gets and handles the touch.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.MotionEvent;
import android.view.View;

import com.zalravex.app.model.eventbus.livevideo.HideSoftInputEvent;

import org.greenrobot.eventbus.EventBus;

class TouchHideKeyboardListener implements View.OnTouchListener {
    final PushVideoMenuFragment owner;

    TouchHideKeyboardListener(PushVideoMenuFragment menuFragment) {
        this.owner = menuFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        EventBus.getDefault().post(new HideSoftInputEvent());
        return false;
    }
}
