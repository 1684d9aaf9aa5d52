/*
 * Dismisses AddFansFragment's deleteDialog and nothing more; unlike
 * DismissAndRefreshClickListener, it never calls deleteFans.
 */
package com.zalravex.app.business.fans;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class DismissClickListener implements View.OnClickListener {
    final AddFansFragment fragment;

    DismissClickListener(AddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fragment.deleteDialog);
    }
}
