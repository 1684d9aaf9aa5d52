/*
 * Closes the cover-required dialog and then opens the activity's picker dialog so that a cover can
 * be chosen.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class TextHideAndSubmitClickListener implements View.OnClickListener {
    final SetLiveActivity activity;

    TextHideAndSubmitClickListener(SetLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(activity.coverRequiredDialog);
        activity.showPickDialog();
    }
}
