package com.zalravex.app.business.callup_red_packet;

import android.text.Editable;
import android.text.TextWatcher;


class CountTextWatcher implements TextWatcher {
    final CreateMassRedPacketActivity activity;

    CountTextWatcher(CreateMassRedPacketActivity activity) {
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
        // The count tip is set first, then the total, the send button and the limit tip.
        long count = activity.updateCountTip();
        activity.updateTotalMoney(count, activity.getSingleMoney());
        activity.updateSendButton();
        activity.updateTip();
    }
}
