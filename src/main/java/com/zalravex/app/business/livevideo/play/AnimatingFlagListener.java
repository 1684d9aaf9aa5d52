package com.zalravex.app.business.livevideo.play;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Sets the owner's animating flag while the animation runs
 */
class AnimatingFlagListener implements AnimatorListener {
    final VideoPlayMenuFragment owner;

    AnimatingFlagListener(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // onAnimationCancel leaves the flag untouched, so only this end callback clears it.
        owner.suppressPanelAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Stays true for the whole run of the animation.
        owner.suppressPanelAnim = true;
    }
}
