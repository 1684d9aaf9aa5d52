/*
 * Forwards the empty-state retry to refreshData(true), so the loading view shows while the list is
 * requested again.
 */
package com.zalravex.app.business.contact;

import com.melrifen.base.ui.layout.OnRetryListener;

class EmptyRetryListener implements OnRetryListener {
    final ContactDynamicFragment owner;

    EmptyRetryListener(ContactDynamicFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRetry() {
        owner.refreshData(true);
    }
}
