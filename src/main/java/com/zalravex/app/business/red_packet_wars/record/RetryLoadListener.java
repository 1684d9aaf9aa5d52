/*
 * Restarts from page 1 when the status layout's retry is triggered, and shows the loading state
 * because the list may be empty.
 */
package com.zalravex.app.business.red_packet_wars.record;

import com.melrifen.base.ui.layout.OnRetryListener;

class RetryLoadListener implements OnRetryListener {

    final RedCreateRecordsActivity activity;

    RetryLoadListener(RedCreateRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.pageIndex = 1;
        activity.loadData(true);
    }
}
