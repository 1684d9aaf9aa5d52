package com.zalravex.app.business.mall.search;

import android.view.KeyEvent;
import android.view.View;

class ResultEnterKeyListener implements View.OnKeyListener {
    final SearchResultActivity activity;

    ResultEnterKeyListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter is handled, through performSearch. Other keys
        // return false.
        return (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)
                ? activity.performSearch() : false;
    }
}
