/*
 * Click listener that opens the activity's picture source dialog; init attaches it to the
 * empty-state add layout.
 */
package com.zalravex.app.business.task_publish.base;

import android.view.View;

class PickDialogClickListener implements View.OnClickListener {
    final SelectPicturesActivity activity;

    PickDialogClickListener(SelectPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPickDialog();
    }
}
