/*
 * Holds a CallUpRedPacDetailActivity and consumes every touch on the view it is set on by
 * returning true, so the event counts as handled there.
 */
package com.zalravex.app.business.callup_red_packet;

import android.view.MotionEvent;
import android.view.View;

class CallUpDetailTouchListener implements View.OnTouchListener {
    final CallUpRedPacDetailActivity activity;

    CallUpDetailTouchListener(CallUpRedPacDetailActivity callUpRedPacDetailActivity) {
        activity = callUpRedPacDetailActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
