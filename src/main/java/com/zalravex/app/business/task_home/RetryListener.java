/*
 * Retry hook for MyTaskFragment's state view that calls loadData again with the current pageNo.
 */
package com.zalravex.app.business.task_home;

import com.melrifen.base.ui.layout.OnRetryListener;

class RetryListener implements OnRetryListener {
    final MyTaskFragment fragment;

    RetryListener(MyTaskFragment fragmentTemp) {
        fragment = fragmentTemp;
    }

    @Override
    public void onRetry() {
        fragment.loadData();
    }
}
