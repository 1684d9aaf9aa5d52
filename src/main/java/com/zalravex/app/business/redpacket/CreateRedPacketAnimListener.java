/*
 * Clears the given activity's animating flag when an animation ends or is cancelled, so the flag
 * is reset whichever way the animation stops; start and repeat events do nothing.
 */
package com.zalravex.app.business.redpacket;

import com.nineoldandroids.animation.Animator;

/**
 * 功 能：创建红包动画监听
 */
class CreateRedPacketAnimListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final CreateRedPacketActivity activity;

    CreateRedPacketAnimListener(CreateRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.animating = false;
    }
}
