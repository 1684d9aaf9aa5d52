/*
 * Retry callback that reloads the appointment list on LiveAppointListsActivity without touching
 * its page counter, unlike the load-more listener.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.base.ui.layout.OnRetryListener;

class RetryListener implements OnRetryListener {
    final LiveAppointListsActivity activity;

    RetryListener(LiveAppointListsActivity appointListsActivity) {
        this.activity = appointListsActivity;
    }

    @Override
    public void onRetry() {
        // Reruns loadAppointList on the activity.
        activity.loadAppointList();
    }
}
