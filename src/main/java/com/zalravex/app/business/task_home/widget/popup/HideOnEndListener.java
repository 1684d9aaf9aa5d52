/*
 * Hides a child once its slide-down animation ends, so the view stops drawing at its off-screen
 * offset. The start, cancel and repeat callbacks do nothing.
 */
package com.zalravex.app.business.task_home.widget.popup;

import android.animation.Animator;
import android.view.View;

class HideOnEndListener implements Animator.AnimatorListener {
    final HideChildRunnable owner;

    HideOnEndListener(HideChildRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.v.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
