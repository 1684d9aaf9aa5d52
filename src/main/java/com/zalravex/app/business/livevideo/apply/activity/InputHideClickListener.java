/*
 * Closes the title-required dialog when clicked and does nothing else, unlike
 * FocusRequestClickListener, which also focuses the title field.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class InputHideClickListener implements View.OnClickListener {
    final SetLiveActivity activity;

    InputHideClickListener(SetLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(activity.titleRequiredDialog);
    }
}
