/*
 * Closes the LiveMallSearchActivity it holds by calling finish on it each time the attached view
 * is clicked.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.view.View;

/**
 * 返回监听
 */
final class BackClickListener implements View.OnClickListener {
    final LiveMallSearchActivity activity;

    BackClickListener(LiveMallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
