/*
 * Touch listener that hides the soft keyboard and marks the message scroller idle while a finger
 * is down. It clears the idle mark on release or cancel.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.MotionEvent;
import android.view.View;

import com.zalravex.app.model.eventbus.livevideo.HideSoftInputEvent;

import org.greenrobot.eventbus.EventBus;

class InputTouchListener implements View.OnTouchListener {
    final PushVideoMenuFragment fragment;
    InputTouchListener(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getAction() keeps the pointer index bits, so secondary-pointer down and up events match
        // no case and are ignored.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                EventBus.getDefault().post(new HideSoftInputEvent());
                if (fragment.messageScroller != null) {
                    fragment.messageScroller.setIdle(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (fragment.messageScroller != null) {
                    fragment.messageScroller.setIdle(false);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
