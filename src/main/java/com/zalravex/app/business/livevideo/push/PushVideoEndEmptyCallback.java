package com.zalravex.app.business.livevideo.push;

import com.melrifen.base.ui.layout.OnRetryListener;

class PushVideoEndEmptyCallback implements OnRetryListener {
    final PushVideoEndActivity activity;

    PushVideoEndEmptyCallback(PushVideoEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // A retry reports the end time again, with the boolean argument set to true.
        PushVideoEndActivity.reportEndTime(this.activity, true);
    }
}
