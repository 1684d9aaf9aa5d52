/*
 * Slides one popup child up into place when run. The view is made visible, and its translationY
 * animates from 600 to 0 over 300 ms, overshooting to about -60 before it settles.
 */
package com.zalravex.app.business.task_home.widget.popup;

import android.animation.ObjectAnimator;
import android.view.View;

class ShowChildRunnable implements Runnable {
    final View v;
    final TaskMorePopup popup;

    ShowChildRunnable(TaskMorePopup popup, View v) {
        this.popup = popup;
        this.v = v;
    }

    @Override
    public void run() {
        v.setVisibility(View.VISIBLE);
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(v, "translationY", 600, 0);
        slideUp.setDuration(300);
        OvershootEvaluator overshootEvaluator = new OvershootEvaluator();
        overshootEvaluator.setFraction(150);
        slideUp.setEvaluator(overshootEvaluator);
        slideUp.start();
    }
}
