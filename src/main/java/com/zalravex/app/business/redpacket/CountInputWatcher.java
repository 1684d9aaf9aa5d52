/*
 * Keeps the red packet form in step with the count field. After each edit it has the activity
 * refresh the count tip, the total amount, the tip and the send button, in that order.
 */
package com.zalravex.app.business.redpacket;

import android.text.Editable;
import android.text.TextWatcher;


class CountInputWatcher implements TextWatcher {
    final CreateRedPacketActivity activity;

    CountInputWatcher(CreateRedPacketActivity activity) {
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
        // The count used for the total is the value updateCountTip returns, not a second read of
        // the field.
        long count = activity.updateCountTip();
        activity.updateTotalMoney(count, activity.getTotalMoney());
        activity.updateTip();
        activity.updateSendButton();
    }
}
