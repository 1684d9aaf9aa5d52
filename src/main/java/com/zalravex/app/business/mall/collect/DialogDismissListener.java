/*
 * Click handler that only dismisses the dialog it was built with, taking no action on the
 * CollectFragment it also holds.
 */
package com.zalravex.app.business.mall.collect;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final CollectFragment owner;
    final android.support.v7.app.AlertDialog dialog;

    DialogDismissListener(CollectFragment owner, android.support.v7.app.AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
