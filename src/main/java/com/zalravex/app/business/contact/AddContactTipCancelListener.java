/*
 * The tip dialog's cancel button only dismisses the dialog through CommonUtils.dismissSafely. It
 * neither reloads contacts nor opens settings.
 */
package com.zalravex.app.business.contact;

import android.view.View;

import com.melrifen.base.util.CommonUtils;

class AddContactTipCancelListener implements View.OnClickListener {

    final AddContactActivity activity;

    AddContactTipCancelListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.dismissSafely(activity.tipDialog);
    }
}
