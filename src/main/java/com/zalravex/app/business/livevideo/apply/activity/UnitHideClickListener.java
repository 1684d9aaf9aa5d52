/*
 * Only closes the category-required dialog, without opening the picker that
 * SelectCategoryClickListener opens.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class UnitHideClickListener implements View.OnClickListener {
    final SetLiveActivity activity;

    UnitHideClickListener(SetLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(activity.categoryRequiredDialog);
    }
}
