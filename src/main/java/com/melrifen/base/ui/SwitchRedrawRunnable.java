/*
 * One animation step: while the button is animating, it advances one step and reposts itself for
 * the next frame, about 16 ms later.
 */
package com.melrifen.base.ui;

final class SwitchRedrawRunnable implements Runnable {
    final SwitchButton button;

    SwitchRedrawRunnable(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        if (button.animating) {
            button.stepAnimation();
            DelayedPoster.postFrame(this);
        }
    }
}
