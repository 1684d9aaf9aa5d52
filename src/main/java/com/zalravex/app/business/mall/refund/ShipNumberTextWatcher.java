/*
 * After each edit, removes every whitespace character from ExpressInfoActivity's tracking number
 * field and moves the cursor to the end.
 */
package com.zalravex.app.business.mall.refund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed or scanned tracking number free of spaces, with the cursor at its end.
 */
class ShipNumberTextWatcher implements TextWatcher {

    final ExpressInfoActivity activity;

    ShipNumberTextWatcher(ExpressInfoActivity activity) {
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
        String number = s.toString();
        String trimmed = number.replaceAll("\\s", "");
        // setText re-enters this watcher, but the second pass finds nothing to strip, so this
        // check ends the loop. For example, "SF 123 45" becomes "SF12345", and the cursor goes to
        // position 7.
        if (!trimmed.equals(number)) {
            activity.numberInput.setText(trimmed);
            activity.numberInput.setSelection(trimmed.length());
        }
    }
}
