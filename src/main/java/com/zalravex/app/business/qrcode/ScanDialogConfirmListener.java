/*
 * Handles the cancel button of the scan dialog by dismissing the activity's dialog and doing
 * nothing else.
 */
package com.zalravex.app.business.qrcode;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class ScanDialogConfirmListener implements View.OnClickListener {
    final ScanQRCodeActivity activity;

    ScanDialogConfirmListener(ScanQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dismissSafely(activity.dialog);
    }
}
