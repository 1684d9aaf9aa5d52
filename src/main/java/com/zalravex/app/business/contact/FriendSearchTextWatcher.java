/*
 * Passes the search box text to FriendSearchActivity.filterFriends after every change. Text set
 * from code triggers it too, because TextWatcher reacts to any change.
 */
package com.zalravex.app.business.contact;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the list on every edit; an empty box clears it.
 */
class FriendSearchTextWatcher implements TextWatcher {

    final FriendSearchActivity activity;

    FriendSearchTextWatcher(FriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes a box of only spaces behave like an empty one and ignores leading or
        // trailing blanks.
        activity.filterFriends(s.toString().trim());
    }
}
