package com.zalravex.app.business.livevideo.play;

import java.util.TimerTask;

/**
 * Follow hint task
 */
class FollowHintTask extends TimerTask {
    final VideoPlayMenuFragment owner;

    FollowHintTask(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the timer thread, so the view change goes to the UI thread. It is skipped once
        // the activity is gone.
        if (owner.activity != null) {
            owner.activity.runOnUiThread(new FollowHintRunnable(this));
        }
    }
}
