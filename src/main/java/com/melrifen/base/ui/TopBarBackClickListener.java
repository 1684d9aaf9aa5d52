/*
 * Click on the top bar's left container: calls CommonUtils.hideKeyboard on the activity, then the
 * activity's onBackPressed; does nothing when the helper holds no activity.
 */
package com.melrifen.base.ui;

import android.view.View;
import com.melrifen.base.util.CommonUtils;

class TopBarBackClickListener implements View.OnClickListener {
    final TopBarHelper topBar;

    TopBarBackClickListener(TopBarHelper topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View v) {
        if (topBar.activity != null) {
            CommonUtils.hideKeyboard(topBar.activity);
            topBar.activity.onBackPressed();
        }
    }
}
