package com.zalravex.app.business.livevideo.apply.activity;

import android.view.View;

/**
 * Forwards every click to submitLiveStart(), so repeated taps call it again each time.
 */
class LiveAppointMentSubmitClickListener implements View.OnClickListener {
    final LiveAppointMentInfoActivity activity;
    LiveAppointMentSubmitClickListener(LiveAppointMentInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.submitLiveStart();
    }
}
