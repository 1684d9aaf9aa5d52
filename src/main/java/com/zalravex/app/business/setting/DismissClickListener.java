/*
 * Cancel-button handler for the call dialog; it dismisses whatever dialog AboutUsActivity holds in
 * its dialog field when clicked.
 */
package com.zalravex.app.business.setting;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class DismissClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    DismissClickListener(AboutUsActivity aboutUsActivity) {
        activity = aboutUsActivity;
    }
    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.dialog);
    }
}
