/*
 * When the retry control is used, reloads the home fragment by calling loadData again and leaves
 * page unchanged.
 */
package com.zalravex.app.business.mall.home;

import com.melrifen.base.ui.layout.OnRetryListener;

class HomeRetryListener implements OnRetryListener {
    final MallHomeFragment home;

    HomeRetryListener(MallHomeFragment home) {
        this.home = home;
    }

    @Override
    public void onRetry() {
        home.loadData();
    }
}
