/*
 * Keeps totalView equal to unit price times count. After any edit it rereads priceInput and
 * numInput from the activity and ignores the Editable it was handed.
 */
package com.zalravex.app.business.task_publish;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.melrifen.base.util.CommonUtils;

class TaskPublishOneAmountWatcher implements TextWatcher {
    final TaskPublishOneActivity activity;

    TaskPublishOneAmountWatcher(TaskPublishOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void afterTextChanged(Editable s) {
        String price = activity.priceInput.getText().toString().trim();
        String num = activity.numInput.getText().toString().trim();
        // For example, price "2" and count "3" turn the count into 3.0. The product of the rounded
        // price and 3.0 is rounded once more as a string. An empty field leaves the old total.
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(num)) {
            // total = unit price * count
            double count = Long.parseLong(num);
            double amount = CommonUtils.toRoundedDouble("" + CommonUtils.toRoundedDouble(price) * count);
            activity.totalView.setText("" + amount);
        }
    }
}
