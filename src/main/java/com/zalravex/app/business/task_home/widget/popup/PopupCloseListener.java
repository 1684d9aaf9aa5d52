/*
 * Attached to the popup's close view, a tap starts the staggered slide-out and delayed dismiss. A
 * tap is ignored once the popup is no longer showing.
 */
package com.zalravex.app.business.task_home.widget.popup;

import android.view.View;
import android.widget.RelativeLayout;

class PopupCloseListener implements View.OnClickListener {
    final TaskMorePopup popup;
    final RelativeLayout layout;

    PopupCloseListener(TaskMorePopup popup, RelativeLayout layout) {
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
