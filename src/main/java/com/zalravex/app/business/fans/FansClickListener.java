/*
 * Dismisses the activity's help dialog through CommonUtils whenever a view this listener is
 * attached to is clicked.
 */
package com.zalravex.app.business.fans;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

/**
 * 点击事件监听器
 */
class FansClickListener implements View.OnClickListener {

    final FansActivity fansActivity;

    FansClickListener(FansActivity activity) {
        this.fansActivity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fansActivity.helpDialog);
    }
}
