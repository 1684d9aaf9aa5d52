package com.zalravex.app.business.livevideo.play;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Sets the owner's animating flag while the animation runs
 */
class AnimatingFlagListenerCopy implements AnimatorListener {
    /**
     * Behaves exactly like AnimatingFlagListener and writes the same owner flag, so either one
     * ending clears it for both.
     */
    final VideoPlayMenuFragment owner;

    AnimatingFlagListenerCopy(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.suppressPanelAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.suppressPanelAnim = true;
    }
}
