/*
 * Re-enables the main screen's live button when MainTabClickListener's 500 ms delay ends, and does
 * nothing if the button is null.
 */
package com.zalravex.app;

class ButtonEnableRunnable implements Runnable {
    final MainTabClickListener parentListener;

    ButtonEnableRunnable(MainTabClickListener listener) {
        this.parentListener = listener;
    }

    @Override
    public void run() {
        if (parentListener.activity.liveButton != null) {
            parentListener.activity.liveButton.setEnabled(true);
        }
    }
}
