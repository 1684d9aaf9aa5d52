/*
 * On a retry from the error or no-network view, reloads with the loading view, keeping the current
 * page.
 */
package com.zalravex.app.business.mall.collect;

import com.melrifen.base.ui.layout.OnRetryListener;

class CollectRetryListener implements OnRetryListener {

    final CollectFragment fragment;

    CollectRetryListener(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadList(true);
    }
}
