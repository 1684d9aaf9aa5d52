/*
 * Retry from the state layout starts again from page 1 and shows the full loading screen.
 */
package com.zalravex.app.business.fun;

import com.melrifen.base.ui.layout.OnRetryListener;

class FunFragmentRetryCallback implements OnRetryListener {
    final FunFragment fragment;

    FunFragmentRetryCallback(FunFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public void onRetry() {
        this.fragment.page = 1;
        this.fragment.requestData(true);
    }
}
