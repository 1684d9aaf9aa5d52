/*
 * Retry listener owned by PushVideoEndActivity; it keeps the activity so the empty layout can call
 * back into it.
 */
package com.zalravex.app.business.livevideo.push;

import com.melrifen.base.ui.layout.OnRetryListener;

class PushVideoEndEmptyCallback implements OnRetryListener {
    final PushVideoEndActivity activity;

    PushVideoEndEmptyCallback(PushVideoEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // A retry loads the live summary again.
        this.activity.loadShareInfo();
    }
}
