/*
 * Closes the share dialog and then hands control to the activity's onShareComplete, as if sharing
 * had ended.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final AddGoodsActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(AddGoodsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.onShareComplete();
    }
}
