/*
 * Closes the title-required dialog and, after a short delay, moves focus and the keyboard to the
 * title field through FocusRunnable.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class FocusRequestClickListener implements View.OnClickListener {
    final SetLiveActivity activity;

    FocusRequestClickListener(SetLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(activity.titleRequiredDialog);
        if (activity.titleEditText != null) {
            // The 200 ms delay lets the dialog finish closing before the field takes focus.
            activity.titleEditText.postDelayed(new FocusRunnable(this), 200);
        }
    }
}
