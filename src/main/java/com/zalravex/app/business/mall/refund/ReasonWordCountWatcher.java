/*
 * After each edit, sets ApplyForSaleFragment's counter to the current length over 200, for example
 * "37/200" for 37 typed characters.
 */
package com.zalravex.app.business.mall.refund;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters of the problem description are typed (of at most 200).
 */
class ReasonWordCountWatcher implements TextWatcher {

    final ApplyForSaleFragment fragment;

    ReasonWordCountWatcher(ApplyForSaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length counts UTF-16 chars of the Editable. This watcher only displays the count and
        // does not cut the text.
        fragment.wordCountText.setText(s.length() + "/200");
    }
}
