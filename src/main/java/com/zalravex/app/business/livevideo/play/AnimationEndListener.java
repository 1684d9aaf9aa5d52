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
    public void onAnimationCancel(Animator arg0) {

    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        if (owner.likeButton != null) {
            owner.likeShrinkAnimator.start();
        }
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {

    }

    @Override
    public void onAnimationStart(Animator arg0) {

    }
}
