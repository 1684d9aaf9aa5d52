/*
 * Advances the wheel by one item on the UI thread, reaching the activity through the timer task
 * that posted it.
 */
package com.zalravex.app.business.livevideo;

class WheelScrollRunnable implements Runnable {

    final WheelAutoScrollTask task;

    WheelScrollRunnable(WheelAutoScrollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The step is skipped when the wheel view field is null.
        if (this.task.activity.wheelView != null) {
            this.task.activity.wheelView.setCurrentItem(this.task.activity.wheelView.getCurrentItem() + 1);
        }
    }
}
