/*
 * A retry from the empty view reloads with the loading step requested and the header rebuilt.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.ui.layout.OnRetryListener;

class RetryListener implements OnRetryListener {
    final ContactMessageFragment owner;

    RetryListener(ContactMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        owner.loadData(true, true);
    }
}
