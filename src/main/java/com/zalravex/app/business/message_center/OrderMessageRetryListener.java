/*
 * Retry callback that repeats the activity's message request, leaving pageIndex as it was.
 */
package com.zalravex.app.business.message_center;

import com.melrifen.base.ui.layout.OnRetryListener;

class OrderMessageRetryListener implements OnRetryListener {
    final OrderMessageActivity activity;

    OrderMessageRetryListener(OrderMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.requestMessages();
    }
}
