package com.zalravex.app.business.livevideo.play;

/**
 * Clears the like-in-progress flag
 */
class ResetFlagRunnable implements Runnable {
    final VideoPlayMenuFragment owner;

    ResetFlagRunnable(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // CountdownTask and RefreshTask skip their work while this flag is set.
        owner.likeInProgress = false;
    }
}
