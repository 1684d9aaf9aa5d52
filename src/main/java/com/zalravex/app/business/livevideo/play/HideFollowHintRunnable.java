package com.zalravex.app.business.livevideo.play;

import android.view.View;

class HideFollowHintRunnable implements Runnable {
    final FollowHintRunnable runner;

    HideFollowHintRunnable(FollowHintRunnable runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        // Hides the hint whatever the follow state is now. The view may have been released
        // meanwhile.
        if (runner.task.owner.followTipFingerView != null) {
            runner.task.owner.followTipFingerView.setVisibility(View.GONE);
        }
    }
}
