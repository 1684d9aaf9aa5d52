/*
 * Holds a CreateMassRedPacketActivity and consumes every touch on its view by returning true. The
 * activity sets it on the creation tip layout.
 */
package com.zalravex.app.business.callup_red_packet;

import android.view.MotionEvent;
import android.view.View;

class CreateTouchListener implements View.OnTouchListener {
    final CreateMassRedPacketActivity activity;

    CreateTouchListener(CreateMassRedPacketActivity createMassRedPacketActivity) {
        activity = createMassRedPacketActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
