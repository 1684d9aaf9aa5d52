/*
 * Keeps the maximum price field in a two-decimal number format while the user types, rewriting the
 * field's text inside onTextChanged.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 最大价格输入监听
 */

final class MaxPriceTextWatcher implements TextWatcher {
    final LiveMallSearchActivity activity;

    MaxPriceTextWatcher(LiveMallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // Example: "12.345" has length 6 and its dot at index 2, so 6-1-2=3 digits follow the
            // dot; it is cut to "12.34" and a toast says only two decimals are allowed.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                activity.priceMaxInput.setText(s);
                activity.priceMaxInput.setSelection(s.length());
                activity.showShortToast("只能输入两位小数");
            }
        }

        // A lone "." becomes "0." with the cursor placed after the dot.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            activity.priceMaxInput.setText(s);
            activity.priceMaxInput.setSelection(2);
        }

        // A leading 0 followed by anything other than a dot is cut back to "0", so "05" becomes
        // "0".
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                activity.priceMaxInput.setText(s.subSequence(0, 1));
                activity.priceMaxInput.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
