package com.zalravex.app.business.my_wallet;

import com.melrifen.base.ui.layout.OnRetryListener;

/**
 * The retry action on the wallet page's error state reloads the wallet info.
 */
class MyWalletRetryListener implements OnRetryListener {
    final MyWalletActivity activity;

    MyWalletRetryListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.requestWalletInfo();
    }
}
