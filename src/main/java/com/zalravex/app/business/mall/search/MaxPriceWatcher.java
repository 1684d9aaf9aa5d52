/*
 * Corrects the maximum price field as the user types, allowing at most two decimals, adding a zero
 * before a bare point, and allowing nothing but a point after a leading zero.
 */
package com.zalravex.app.business.mall.search;

import android.text.Editable;
import android.text.TextWatcher;

class MaxPriceWatcher implements TextWatcher {
    final SearchResultActivity activity;

    MaxPriceWatcher(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // Example: for '12.345', the digits after the point are 6 - 1 - 2 = 3, so the text is
            // cut to '12.34', the cursor moves to the end and a toast is shown.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                // setText runs this watcher again on the corrected text, which then passes these
                // checks.
                activity.maxPriceInput.setText(s);
                activity.maxPriceInput.setSelection(s.length());
                activity.showShortToast("只能输入两位小数");
            }
        }
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            activity.maxPriceInput.setText(s);
            activity.maxPriceInput.setSelection(2);
        }

        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                // '05' becomes '0', while '0.5' is kept because its second character is the point.
                activity.maxPriceInput.setText(s.subSequence(0, 1));
                activity.maxPriceInput.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
