/*
 * Reloads the fragment's current pageIndex when the state view's retry is pressed, without showing
 * the loading state again.
 */
package com.zalravex.app.business.my_commission;

import com.melrifen.base.ui.layout.OnRetryListener;

class CommissionRetryListener implements OnRetryListener {
    final CommissionListFragment fragment;

    CommissionRetryListener(CommissionListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRetry() {
        fragment.loadData(false);
    }
}
