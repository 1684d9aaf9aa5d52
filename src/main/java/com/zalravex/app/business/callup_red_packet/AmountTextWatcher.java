/*
 * Reacts to each edit of the per-packet amount field in CreateMassRedPacketActivity. It reformats
 * the text, then refreshes the total, the send button and the tip from the newly parsed values.
 */
package com.zalravex.app.business.callup_red_packet;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
    final CreateMassRedPacketActivity activity;

    AmountTextWatcher(CreateMassRedPacketActivity createMassRedPacketActivity) {
        activity = createMassRedPacketActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.normalizeMoneyInput(s);
        activity.updateTotalMoney(activity.getCount(), activity.getSingleMoney());
        activity.updateSendButton();
        activity.updateTip();
        // normalizeMoneyInput may replace the whole text with setText, so the cursor is moved back
        // to the end after every edit.
        activity.moneyInput.setSelection(activity.moneyInput.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
