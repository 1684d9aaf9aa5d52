/*
 * Keeps the description to at most 30 characters and shows a "length/30" counter, which turns red
 * once the limit is reached.
 */
package com.zalravex.app.business.fans;

import android.text.Editable;
import android.text.TextWatcher;

import com.melrifen.base.util.LogUtils;

class GroupInfoEditTextWatcher implements TextWatcher {

    private final GroupInfoEditActivity activity;

    GroupInfoEditTextWatcher(GroupInfoEditActivity activity) {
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
        String text = s.toString();
        int length = text.length();
        LogUtils.logError("test", "text length :" + length);

        // Text of 30 or more characters is cut back to 30: pasting 35 characters runs replace(30,
        // 35, ""), and the counter then reads "30/30" in red. Exactly 30 characters also turns it
        // red.
        if (length >= 30) {
            s.replace(30, length, "");
            length = 30;
            activity.descCountView.setTextColor(activity.redColor);
        } else {
            activity.descCountView.setTextColor(activity.normalTextColor);
        }

        // Shows the length after trimming, and submit enablement is then checked again.
        activity.descCountView.setText(length + "/" + 30);
        activity.updateSubmitEnabled();
    }
}
