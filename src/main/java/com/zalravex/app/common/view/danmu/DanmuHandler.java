/*
 * Slides the view in the DanmuView slot named by msg.what across the screen. DanmuAnimatorListener
 * then refills that slot and schedules it again.
 */
package com.zalravex.app.common.view.danmu;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

import java.util.Random;

class DanmuHandler extends Handler {
    final DanmuView danmuView;

    DanmuHandler(DanmuView danmuView) {
        this.danmuView = danmuView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final int index = msg.what;
        ViewPropertyAnimator animator;
        if (danmuView.direction == DanmuDirection.FROM_RIGHT_TO_LEFT) {
            // onLayout places the view just past the right edge at screenWidth, so moving it left
            // by screenWidth plus its width leaves it just past the left edge. The other branch
            // mirrors this, starting from minus the view's width.
            animator = danmuView.views.get(msg.what).animate().translationXBy(-(danmuView.screenWidth + danmuView.views.get(msg.what).getWidth()));
        } else {
            animator = danmuView.views.get(msg.what).animate().translationXBy(danmuView.screenWidth + danmuView.views.get(msg.what).getWidth());
        }
        Random random = new Random(System.currentTimeMillis());
        // With two durations this picks either 4000 or 6000 ms.
        int i = random.nextInt(100) % danmuView.durations.length;
        animator.setDuration(danmuView.durations[i]);
        animator.setInterpolator(new LinearInterpolator());
        animator.setListener(new DanmuAnimatorListener(this,index));
        animator.start();
    }
}
