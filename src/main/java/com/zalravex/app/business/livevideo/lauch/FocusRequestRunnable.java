/*
 * Requests focus for the activity's search field when run, and does nothing if that field is still
 * null.
 */
package com.zalravex.app.business.livevideo.lauch;

/**
 * 主动获取焦点
 */
final class FocusRequestRunnable implements Runnable {
    final LiveMallSearchActivity activity;

    FocusRequestRunnable(LiveMallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.searchEdit != null) {
            activity.searchEdit.requestFocus();
        }
    }
}
