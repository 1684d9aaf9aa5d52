/*
 * Closes the fragment's current group QR-code dialog when the dialog's close icon is tapped.
 */
package com.zalravex.app.business.fans;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class DialogCloseClickListener implements View.OnClickListener {
    final GroupInfoFragment fragment;

    DialogCloseClickListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(fragment.qrCodeDialog);
    }
}
