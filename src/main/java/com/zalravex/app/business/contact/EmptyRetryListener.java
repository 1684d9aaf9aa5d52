package com.zalravex.app.business.contact;

import com.melrifen.base.ui.loading.OnEmptyRetryListener;

class EmptyRetryListener implements OnEmptyRetryListener {
    final ContactDynamicFragment owner;

    EmptyRetryListener(ContactDynamicFragment fragment) {
        owner = fragment;
    }

    /**
     * Retrying from the empty or error screen reloads with the full-screen loading view.
     */
    @Override
    public void onEmptyRetry() {
        owner.refreshData(true);
    }
}
