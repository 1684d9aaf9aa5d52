/*
 * Second animator listener with the same effect as FirstAnimationListener: it sets skipAnimation
 * on start, clears it on end, and ignores cancel and repeat. Both listeners write one field, so
 * the flag follows whichever animation started or ended last.
 */
package com.zalravex.app.business.livevideo.push;

class SecondAnimationListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final PushVideoMenuFragment fragment;
    SecondAnimationListener(PushVideoMenuFragment fragment) {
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
