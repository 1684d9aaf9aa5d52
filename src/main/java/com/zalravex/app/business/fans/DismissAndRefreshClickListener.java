/*
 * Confirm handler for AddFansFragment's delete dialog: it dismisses deleteDialog first, then
 * starts the fragment's deleteFans; DismissClickListener only dismisses.
 */
package com.zalravex.app.business.fans;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class DismissAndRefreshClickListener implements View.OnClickListener {
    final AddFansFragment fragment;

    DismissAndRefreshClickListener(AddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fragment.deleteDialog);
        fragment.deleteFans();
    }
}
