/*
 * Handles the confirm button of the share dialog. It copies the given text to the clipboard and
 * shares it to the app chosen by index. It then closes the dialog and finishes the activity with
 * RESULT_OK.
 */
package com.zalravex.app.business.livevideo.apply.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.melrifen.base.util.CommonUtils;

class ConfirmSaveClickListener implements View.OnClickListener {
    final AddGoodsActivity activity;
    final String text;
    final int index;
    final Dialog dialog;

    ConfirmSaveClickListener(AddGoodsActivity activity, String text, int index, Dialog dialog) {
        this.activity = activity;
        this.text = text;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.copyToClipboard(activity, text);
        activity.shareToApp(index);
        dialog.dismiss();
        // The result is set before finish() so that the calling screen receives RESULT_OK when
        // this activity closes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
