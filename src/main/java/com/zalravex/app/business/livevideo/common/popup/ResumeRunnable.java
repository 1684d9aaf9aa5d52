/*
 * Posted with a delay by AutoScrollTask.setIdle; it writes the stored value into the task's
 * pending flag, which lets scrolling resume when the value is false.
 */
package com.zalravex.app.business.livevideo.common.popup;

class ResumeRunnable implements Runnable {
    final AutoScrollTask owner;
    final boolean value;

    ResumeRunnable(AutoScrollTask task, boolean value) {
        owner = task;
        this.value = value;
    }

    @Override
    public void run() {
        owner.pending = value;
    }
}
