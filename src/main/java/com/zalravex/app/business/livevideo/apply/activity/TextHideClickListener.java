/*
 * Only closes the cover-required dialog, without opening the picker that
 * TextHideAndSubmitClickListener opens.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class TextHideClickListener implements View.OnClickListener {
    final SetLiveActivity activity;

    TextHideClickListener(SetLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(activity.coverRequiredDialog);
    }
}
