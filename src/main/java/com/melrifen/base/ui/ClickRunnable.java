/*
 * Deferred task that triggers a click on the captured SwitchButton when it runs.
 */
package com.melrifen.base.ui;

final class ClickRunnable implements Runnable {
    final SwitchButton button;

    ClickRunnable(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.performClick();
    }

}
