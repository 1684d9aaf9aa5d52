/*
 * Caps the signature at 30 characters and shows the count as "n/30" on the signature activity.
 */
package com.zalravex.app.business.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.melrifen.base.util.LogUtils;

class SignatureTextWatcher implements TextWatcher {
    final UserInfoSignatureActivity activity;

    SignatureTextWatcher(UserInfoSignatureActivity activity) {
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
        int textLen = s.toString().length();
        LogUtils.logError("test", "text length :" + textLen);
        // Deletes everything after index 30, so 34 characters become 30 and the label reads 30/30.
        // Changing the Editable here calls this watcher again, which then sees exactly 30.
        if (textLen >= 30) {
            s.replace(30, textLen, "");
            textLen = 30;
        }
        activity.countText.setText(textLen + "/30");
    }
}
