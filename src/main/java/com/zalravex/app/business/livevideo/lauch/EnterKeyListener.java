/*
 * Runs the activity's search when Enter is pressed and returns its result as whether the key was
 * consumed. Only the key-down action triggers it, so one press searches once.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.view.KeyEvent;
import android.view.View;

/**
 * 点击回车事件监听
 */
final class EnterKeyListener implements View.OnKeyListener {
    final LiveMallSearchActivity activity;

    EnterKeyListener(LiveMallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return activity.search();
            }
        }
        return false;
    }
}
