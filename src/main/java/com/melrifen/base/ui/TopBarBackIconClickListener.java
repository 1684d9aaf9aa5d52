/*
 * Same steps as the container's listener, attached to the default left icon so that a tap on the
 * icon itself also goes back.
 */
package com.melrifen.base.ui;

import android.view.View;
import com.melrifen.base.util.CommonUtils;

class TopBarBackIconClickListener implements View.OnClickListener {
    final TopBarHelper topBar;

    TopBarBackIconClickListener(TopBarHelper topBar) {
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
