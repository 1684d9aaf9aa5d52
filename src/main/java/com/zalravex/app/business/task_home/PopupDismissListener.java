/*
 * Popup-dismiss listener that makes TaskHomeActivity's addView visible again whenever the popup
 * window closes.
 */
package com.zalravex.app.business.task_home;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TaskHomeActivity activity;

    PopupDismissListener(TaskHomeActivity activityTemp) {
        activity = activityTemp;
    }

    @Override
    public void onDismiss() {
        activity.addView.setVisibility(View.VISIBLE);
    }
}
