/*
 * Makes GroupInfoEditActivity re-evaluate its submit button after every edit of the group name.
 */
package com.zalravex.app.business.fans;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the submit button whenever the group name changes.
 */
class GroupInfoEditNameWatcher implements TextWatcher {
    private final GroupInfoEditActivity activity;

    GroupInfoEditNameWatcher(GroupInfoEditActivity activity) {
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
        // afterTextChanged also fires for text set from code, so the button state follows any
        // change, including the initial fill.
        activity.updateSubmitEnabled();
    }
}
