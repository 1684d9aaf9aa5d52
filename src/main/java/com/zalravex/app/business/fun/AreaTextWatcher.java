package com.zalravex.app.business.fun;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text typed into one template area in the activity's value map under its area key.
 */
class AreaTextWatcher implements TextWatcher {
    final FunEditActivity activity;
    final String areaKey;

    AreaTextWatcher(FunEditActivity activity, String areaKey) {
        this.activity = activity;
        this.areaKey = areaKey;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.valueMap != null) {
            activity.valueMap.put(areaKey, s.toString());
        }
    }
}
