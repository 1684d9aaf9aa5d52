/*
 * Dismisses the held popup when run, so TaskMorePopup can post the close to its Handler after a
 * delay.
 */
package com.zalravex.app.business.task_home.widget.popup;

class DismissRunnable implements Runnable {

    final TaskMorePopup popup;

    DismissRunnable(TaskMorePopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.dismiss();
    }
}
