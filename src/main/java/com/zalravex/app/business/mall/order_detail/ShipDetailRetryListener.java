/*
 * Retry handler for the shipping detail screen that runs the activity's loadExpress again to
 * resend the tracking request.
 */
package com.zalravex.app.business.mall.order_detail;

import com.melrifen.base.ui.layout.OnRetryListener;

class ShipDetailRetryListener implements OnRetryListener {

    final ShipDetailActivity activity;

    ShipDetailRetryListener(ShipDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadExpress();
    }
}
