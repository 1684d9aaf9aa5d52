/*
 * Hides the search screen's empty-result tip as soon as the number text changes in any way.
 */
package com.zalravex.app.business.contact;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Editing the number hides the previous "not found" tip.
 */
class NewFriendTextWatcher implements TextWatcher {

    final NewFriendSearchActivity activity;

    NewFriendTextWatcher(NewFriendSearchActivity activity) {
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
        // Runs after every change, including text set from code and deletions, with an empty
        // message.
        activity.showEmptyTip(false, "");
    }
}
