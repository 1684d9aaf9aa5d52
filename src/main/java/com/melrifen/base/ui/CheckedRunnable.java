/*
 * Deferred task that, when run, sets the captured checked state on the captured SwitchButton.
 */
package com.melrifen.base.ui;

class CheckedRunnable implements Runnable {
    final SwitchButton button;
    final boolean checked;

    CheckedRunnable(SwitchButton button, boolean checked) {
        this.button = button;
        this.checked = checked;
    }

    @Override
    public void run() {
        button.setChecked(checked);
    }
}
