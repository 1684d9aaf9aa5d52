package com.zalravex.app.business.livevideo.play;

import com.c.a.a_2;
import com.c.a.b_2;

/**
 * Animation end listener
 */
class AnimationEndListener implements b_2 {
    /**
     * When this animation ends, likeShrinkAnimator is called only while the like button view still
     * exists.
     */
    final VideoPlayMenuFragment owner;

    AnimationEndListener(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(a_2 arg0) {

    }

    @Override
    public void onAnimationEnd(a_2 arg0) {
        if (owner.likeButton != null) {
            owner.likeShrinkAnimator.a();
        }
    }

    @Override
    public void onAnimationRepeat(a_2 arg0) {

    }

    @Override
    public void onAnimationStart(a_2 arg0) {

    }
}
