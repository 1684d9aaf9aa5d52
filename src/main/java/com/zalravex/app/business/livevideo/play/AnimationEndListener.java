package com.zalravex.app.business.livevideo.play;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Animation end listener
 */
class AnimationEndListener implements AnimatorListener {
    /**
     * When this animation ends, likeShrinkAnimator is called only while the like button view still
     * exists.
     */
    final VideoPlayMenuFragment owner;

    AnimationEndListener(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.likeButton != null) {
            owner.likeShrinkAnimator.start();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
