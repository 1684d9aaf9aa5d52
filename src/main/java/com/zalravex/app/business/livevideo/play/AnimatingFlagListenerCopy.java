package com.zalravex.app.business.livevideo.play;

import com.c.a.a_2;
import com.c.a.b_2;

/**
 * Sets the owner's animating flag while the animation runs
 */
class AnimatingFlagListenerCopy implements b_2 {
    /**
     * Behaves exactly like AnimatingFlagListener and writes the same owner flag, so either one
     * ending clears it for both.
     */
    final VideoPlayMenuFragment owner;

    AnimatingFlagListenerCopy(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(a_2 animator) {
    }

    @Override
    public void onAnimationEnd(a_2 animator) {
        owner.suppressPanelAnim = false;
    }

    @Override
    public void onAnimationRepeat(a_2 animator) {
    }

    @Override
    public void onAnimationStart(a_2 animator) {
        owner.suppressPanelAnim = true;
    }
}
