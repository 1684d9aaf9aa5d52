/*
 * Starts a search from the keyboard. Only the down event of the Enter key calls performSearch,
 * whose result tells the view whether the key was consumed. All other keys and events return
 * false.
 */
package com.zalravex.app.business.mall.home;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final MallHomeFragment home;

    SearchKeyListener(MallHomeFragment home) {
        this.home = home;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            return home.performSearch();
        } else {
            return false;
        }
    }
}
