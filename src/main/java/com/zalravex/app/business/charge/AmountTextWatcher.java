/*
 * Passes the edited text, as a string, to ChargeActivity.handleAmountInput after each change; the
 * other two TextWatcher callbacks are empty.
 */
package com.zalravex.app.business.charge;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the amount while a custom amount is typed (no preset picked).
 */
class AmountTextWatcher implements TextWatcher {

    final ChargeActivity activity;

    AmountTextWatcher(ChargeActivity activity) {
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
        // A selectedId of -1 is the only state in which typed text is handled; any other value
        // ignores the edit.
        if (activity.selectedId == -1) {
            activity.handleAmountInput(s.toString());
        }
    }
}
