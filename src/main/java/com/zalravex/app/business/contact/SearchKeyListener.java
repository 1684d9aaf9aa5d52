/*
 * Lets the keyboard's enter key start the same trimmed user search as the search button on
 * NewFriendSearchActivity.
 */
package com.zalravex.app.business.contact;

import android.view.KeyEvent;
import android.view.View;

/**
 * The keyboard enter key searches like the search button.
 */
class SearchKeyListener implements View.OnKeyListener {

    final NewFriendSearchActivity activity;

    SearchKeyListener(NewFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // A key press sends both a down and an up event, so acting only on ACTION_DOWN searches
        // once per press.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.searchUser(activity.searchEditText.getText().toString().trim());
            // The enter key is consumed. Any other key returns false and keeps its normal
            // handling.
            return true;
        }
        return false;
    }
}
