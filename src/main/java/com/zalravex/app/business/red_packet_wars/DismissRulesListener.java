/*
 * Click handler for the rules dialog's acknowledge text: it closes the activity's rulesDialog
 * through CommonUtils.dismissSafely.
 */
package com.zalravex.app.business.red_packet_wars;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class DismissRulesListener implements View.OnClickListener {
    /**
     * RedWarInfoActivity
     */
    final RedWarInfoActivity activity;

    DismissRulesListener(RedWarInfoActivity redWarInfoActivity) {
        activity = redWarInfoActivity;
    }

    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.rulesDialog);
    }
}
