/*
 * Handles the action button of the scan dialog. It opens the scanned text through
 * CommonUtils.openUrl and then dismisses the activity's dialog.
 */
package com.zalravex.app.business.qrcode;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class ScanDialogActionListener implements View.OnClickListener {
    final ScanQRCodeActivity activity;
    /**
     * The raw scanned text that this dialog was built for.
     */
    final String text;

    ScanDialogActionListener(ScanQRCodeActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.openUrl(activity, text);
        CommonUtils.dismissSafely(activity.dialog);
    }
}
