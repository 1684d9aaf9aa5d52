/*
 * Saves the "is_need_step" switch state to the activity's preferences and recolours the step tip
 * text to match: one colour when the switch is on, another when it is off.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.zalravex.app.R;

class NeedStepCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AddGoodsActivity activity;

    NeedStepCheckListener(AddGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The value is read from the button itself; it matches the isChecked argument.
        boolean needStep = compoundButton.isChecked();
        SharedPreferences.Editor editor = activity.stepPrefs.edit();
        editor.putBoolean("is_need_step", needStep);
        // commit() writes synchronously, so the stored value is in place before the colour
        // changes.
        editor.commit();
        if (needStep) {
            activity.stepTipView.setTextColor(activity.getResources().getColor(R.color.col_1eea70));
        } else {
            activity.stepTipView.setTextColor(activity.getResources().getColor(R.color.col_ccc));
        }
    }
}
