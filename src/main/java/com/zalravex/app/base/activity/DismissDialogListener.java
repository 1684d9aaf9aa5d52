/*
 * Click listener that dismisses the dialog given at construction, whichever view was clicked, so a
 * button can close its own dialog.
 */
package com.zalravex.app.base.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final BaseActivity activity;
    final Dialog dialog;

    DismissDialogListener(BaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
