package com.zalravex.app.business.livevideo.play;

/**
 * Add bubble runnable
 */
class BubbleRunnable implements Runnable {
    final VideoPlayMenuFragment owner;

    BubbleRunnable(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.likeBubbleView != null) {
            // Same round-robin as BubbleAddRunnable, but leaves the like count text untouched.
            owner.likeBubbleView.addBubblingItem(owner.likeDrawables[owner.likeDrawableIndex++ % owner.likeDrawables.length]);
        }
    }
}
