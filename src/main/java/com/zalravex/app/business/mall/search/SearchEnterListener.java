package com.zalravex.app.business.mall.search;

import android.view.KeyEvent;
import android.view.View;

class SearchEnterListener implements View.OnKeyListener {
    final SearchActivity activity;

    SearchEnterListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the key-down of Enter is handled, and its result comes from performSearch. Every other
     * key returns false so it passes on.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)
                ? activity.performSearch() : false;
    }
}
