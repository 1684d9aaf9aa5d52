/*
 * Focus listener that the activity sets on the packet count field. Gaining focus only writes a
 * fixed error-level log line, and losing focus does nothing.
 */
package com.zalravex.app.business.callup_red_packet;

import android.view.View;

import com.melrifen.base.util.LogUtils;

class FocusChangeListener implements View.OnFocusChangeListener {
    final CreateMassRedPacketActivity activity;

    FocusChangeListener(CreateMassRedPacketActivity createMassRedPacketActivity) {
        activity = createMassRedPacketActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            LogUtils.logError("test", "test");
        }
    }
}
