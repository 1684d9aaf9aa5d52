/*
 * Re-enables child tab view 2 of the main tab widget after MainTabClickListener's 500 ms delay,
 * and skips it if that view is null.
 */
package com.zalravex.app;

class TabEnableRunnable implements Runnable {
    final MainTabClickListener parentListener;

    TabEnableRunnable(MainTabClickListener listener) {
        this.parentListener = listener;
    }

    @Override
    public void run() {
        if (parentListener.activity.tabWidget.getChildTabViewAt(2) != null) {
            parentListener.activity.tabWidget.getChildTabViewAt(2).setEnabled(true);
        }
    }
}
