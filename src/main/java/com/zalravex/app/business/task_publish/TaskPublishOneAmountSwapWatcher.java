/*
 * Recomputes totalView after a watched field changes. It reads both priceInput and numInput from
 * the activity rather than the Editable it is given, so one instance can watch either field.
 */
package com.zalravex.app.business.task_publish;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.melrifen.base.util.CommonUtils;

class TaskPublishOneAmountSwapWatcher implements TextWatcher {
    final TaskPublishOneActivity activity;

    TaskPublishOneAmountSwapWatcher(TaskPublishOneActivity activity) {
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
        // If either field is empty, the total keeps its last value instead of being cleared.
        // Otherwise the rounded price times the count is rounded again from its string form.
        if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(price)) {
            // total = unit price * count
            double count = Long.parseLong(num);
            double amount = CommonUtils.toRoundedDouble("" + CommonUtils.toRoundedDouble(price) * count);
            activity.totalView.setText("" + amount);
        }
    }
}
