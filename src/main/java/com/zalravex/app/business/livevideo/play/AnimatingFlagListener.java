package com.zalravex.app.business.livevideo.play;

import com.c.a.a_2;
import com.c.a.b_2;

/**
 * Sets the owner's animating flag while the animation runs
 */
class AnimatingFlagListener implements b_2 {
    final VideoPlayMenuFragment owner;

    AnimatingFlagListener(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(a_2 animator) {
    }

    @Override
    public void onAnimationEnd(a_2 animator) {
        // onAnimationCancel leaves the flag untouched, so only this end callback clears it.
        owner.suppressPanelAnim = false;
    }

    @Override
    public void onAnimationRepeat(a_2 animator) {
    }

    @Override
    public void onAnimationStart(a_2 animator) {
        // Stays true for the whole run of the animation.
        owner.suppressPanelAnim = true;
    }
}
