/*
 * Caps the MyTeamEditActivity description at 30 characters after each edit and keeps its counter
 * view in step.
 */
package com.zalravex.app.business.myteam;

import android.text.Editable;
import android.text.TextWatcher;

import com.melrifen.base.util.LogUtils;

/**
 * 限定输入长度
 */
class DescriptionLengthWatcher implements TextWatcher {
    final MyTeamEditActivity activity;

    DescriptionLengthWatcher(MyTeamEditActivity activity) {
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
        int length = s.toString().length();
        LogUtils.logError("test", "text length :" + length);
        // At 30 or more characters, everything past index 30 is cut and the counter turns red; for
        // example, 32 characters lose the last 2 and show "30/30".
        if (length >= 30) {
            length = 30;
            s.replace(length, s.toString().length(), "");
            activity.descCountView.setTextColor(activity.redColor);
        } else {
            activity.descCountView.setTextColor(activity.textColor2);
        }
        // The counter always shows the capped length, so it never reads above 30.
        activity.descCountView.setText(length + "/30");
    }
}
