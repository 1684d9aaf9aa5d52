/*
 * Click handler for a dialog: it first has CollectFragment cancel its selected items, then
 * dismisses the dialog it was given.
 */
package com.zalravex.app.business.mall.collect;

import android.view.View;

class ConfirmClearListener implements View.OnClickListener {
    final CollectFragment owner;
    final android.support.v7.app.AlertDialog dialog;

    ConfirmClearListener(CollectFragment owner, android.support.v7.app.AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.cancelSelectedItems();
        dialog.dismiss();
    }
}
