/*
 * Attached to the popup's dialog view, a tap starts the staggered slide-out and delayed dismiss of
 * the popup. Taps after it has stopped showing are ignored.
 */
package com.zalravex.app.business.task_home.widget.popup;

import android.view.View;
import android.widget.RelativeLayout;

class PopupDismissListener implements View.OnClickListener {
    final TaskMorePopup popup;
    final RelativeLayout layout;

    PopupDismissListener(TaskMorePopup popup, RelativeLayout layout) {
        this.popup = popup;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (popup.isShowing()) {
            popup.hideChildren(layout);
        }
    }
}
