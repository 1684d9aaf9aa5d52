/*
 * Click listener for a share dialog that chooses its action by share type and then always
 * dismisses the dialog. Type 4801 opens the share clip carried in the response; any other type
 * passes the whole response to handleAppointLiveStatus.
 */
package com.zalravex.app.base.activity;

import android.app.Dialog;
import android.view.View;

import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.zalravex.app.model.share.ShareClipData;

class ShareDialogClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final Dialog dialog;
    final OKResponseResult result;

    final int shareType;
    ShareDialogClickListener(BaseActivity activity, int shareType, OKResponseResult result, Dialog dialog) {
        this.activity = activity;
        this.shareType = shareType;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (shareType == 4801) {
            // For type 4801, result.resultObj must already hold a ShareClipData. Otherwise the
            // cast throws before the dialog is dismissed.
            this.activity.openShareClip(((ShareClipData) result.resultObj).getData());
        } else {
            this.activity.handleAppointLiveStatus(this.result);
        }

        this.dialog.dismiss();
    }
}
