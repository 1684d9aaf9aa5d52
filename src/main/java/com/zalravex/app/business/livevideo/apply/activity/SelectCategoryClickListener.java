/*
 * Closes the category-required dialog and opens the live category picker for a result. The current
 * categoryId is passed to the picker.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class SelectCategoryClickListener implements View.OnClickListener {
    final SetLiveActivity activity;

    SelectCategoryClickListener(SetLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(activity.categoryRequiredDialog);
        // The picker's result comes back to the activity's onActivityResult under request code
        // 100.
        activity.startActivityForResult(SelectLiveCatActivity.getStartIntent(activity, activity.categoryId), 100);
    }
}
