/*
 * Runs the same steps as the normal mode's watcher for the random mode's amount field: it applies
 * limitDecimals, recomputes the total, then refreshes the tip and the send button.
 */
package com.zalravex.app.business.redpacket;

import android.text.Editable;
import android.text.TextWatcher;


class RandomMoneyWatcher implements TextWatcher {
    final CreateRedPacketActivity activity;

    RandomMoneyWatcher(CreateRedPacketActivity activity) {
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
        // Watches the total amount of the random mode.
        activity.limitDecimals(s);
        // The total is recomputed only after limitDecimals has run, so it reads the adjusted text.
        activity.updateTotalMoney(activity.getRedPacketCount(), activity.getTotalMoney());
        activity.updateTip();
        activity.updateSendButton();
    }
}
