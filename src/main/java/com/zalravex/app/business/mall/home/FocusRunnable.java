/*
 * When run, gives keyboard focus to the home fragment's search field, and skips this if the field
 * is still null.
 */
package com.zalravex.app.business.mall.home;

class FocusRunnable implements Runnable {
    final MallHomeFragment home;

    FocusRunnable(MallHomeFragment home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (null != home.searchEdit) {
            home.searchEdit.requestFocus();
        }
    }
}
