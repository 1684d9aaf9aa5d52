/*
 * Slides one popup child down from its place when run: translationY animates from 0 to 600 over
 * 200 ms on the overshoot curve, and HideOnEndListener hides the view when the animation ends.
 */
package com.zalravex.app.business.task_home.widget.popup;

import android.animation.ObjectAnimator;
import android.view.View;

class HideChildRunnable implements Runnable {
    final View v;
    final TaskMorePopup popup;
    HideChildRunnable(TaskMorePopup popup, View v) {
        this.popup = popup;
        this.v = v;
    }
    @Override
    public void run() {
        v.setVisibility(View.VISIBLE);
        // The curve carries the view to about 660 partway through before it settles at 600.
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(v, "translationY", 0, 600);
        slideDown.setDuration(200);
        OvershootEvaluator overshootEvaluator = new OvershootEvaluator();
        overshootEvaluator.setFraction(100);
        slideDown.setEvaluator(overshootEvaluator);
        slideDown.start();
        slideDown.addListener(new HideOnEndListener(this));

    }

}
