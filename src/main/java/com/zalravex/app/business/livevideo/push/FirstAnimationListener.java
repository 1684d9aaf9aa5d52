/*
 * Animator listener that keeps the fragment's skipAnimation flag true from an animation's start
 * until its end. Cancel and repeat callbacks leave the flag as it is, so only onAnimationEnd
 * clears it.
 */
package com.zalravex.app.business.livevideo.push;

/**
 * 动画监听，动画进行中标记 skipAnimation
 */

class FirstAnimationListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final PushVideoMenuFragment fragment;
    FirstAnimationListener(PushVideoMenuFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        fragment.skipAnimation = true;
    }
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        fragment.skipAnimation = false;
    }
    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }
    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

    }

}
