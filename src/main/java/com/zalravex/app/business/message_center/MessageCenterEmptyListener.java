/*
 * Retry handler that holds a message center activity; its retry callback performs no action, so
 * retrying leaves the screen as it is.
 */
package com.zalravex.app.business.message_center;

import com.melrifen.base.ui.layout.OnRetryListener;

class MessageCenterEmptyListener implements OnRetryListener {
    final MessageCenterActivity activity;

    MessageCenterEmptyListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Nothing to reload on this screen.
    }
}
