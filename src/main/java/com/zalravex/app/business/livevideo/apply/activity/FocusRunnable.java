/*
 * Runs after the delay from FocusRequestClickListener. It focuses the live title field, makes it
 * focusable in touch mode and opens the soft keyboard for it.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import com.melrifen.base.util.CommonUtils;

class FocusRunnable implements Runnable {
    final FocusRequestClickListener listener;

    FocusRunnable(FocusRequestClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The field is checked again because it could have become null during the delay.
        if (listener.activity.titleEditText != null) {
            listener.activity.titleEditText.requestFocus();
            listener.activity.titleEditText.setFocusableInTouchMode(true);
            listener.activity.titleEditText.setFocusable(true);
            CommonUtils.showKeyboard(listener.activity, listener.activity.titleEditText);
        }
    }
}
