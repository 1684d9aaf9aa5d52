/*
 * Click handler that finishes the CreateRedPacketSuccessActivity it was built with, closing that
 * screen on any click.
 */
package com.zalravex.app.business.grabredpacket;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CreateRedPacketSuccessActivity activity;

    FinishClickListener(CreateRedPacketSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
