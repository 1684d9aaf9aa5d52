/*
 * Dismisses the upgrade prompt that appears when a non-senior user tries to batch-download group
 * QR codes, and opens nothing else.
 */
package com.zalravex.app.business.fans;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class UpgradeCancelClickListener implements View.OnClickListener {
    final GroupInfoFragment fragment;

    UpgradeCancelClickListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fragment.upgradeDialog);
    }
}
