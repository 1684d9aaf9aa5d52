/*
 * Reacts to edits of the amount field. It first applies limitDecimals to the text, then recomputes
 * the total from the current count and amount, and finally refreshes the tip and the send button.
 */
package com.zalravex.app.business.redpacket;

import android.text.Editable;
import android.text.TextWatcher;


class NormalMoneyWatcher implements TextWatcher {
    final CreateRedPacketActivity activity;

    NormalMoneyWatcher(CreateRedPacketActivity activity) {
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
        // Watches the per-packet amount of the normal mode.
        activity.limitDecimals(s);
        // limitDecimals runs first, so the total, the tip and the button all read the text as it
        // stands after that call.
        activity.updateTotalMoney(activity.getRedPacketCount(), activity.getTotalMoney());
        activity.updateTip();
        activity.updateSendButton();
    }
}
