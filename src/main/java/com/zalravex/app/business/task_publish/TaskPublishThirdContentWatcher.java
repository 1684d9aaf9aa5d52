/*
 * After each edit, writes the step text's length out of 140 into numTipView, which this watcher
 * accesses directly as a field of the activity.
 */
package com.zalravex.app.business.task_publish;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the 140 step characters are used.
 */
class TaskPublishThirdContentWatcher implements TextWatcher {
    final TaskPublishThirdActivity activity;

    TaskPublishThirdContentWatcher(TaskPublishThirdActivity activity) {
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
        // Example: 95 chars of content show "95/140". Only the counter is updated; the text itself
        // is left as typed.
        activity.numTipView.setText(s.length() + "/140");
    }
}
