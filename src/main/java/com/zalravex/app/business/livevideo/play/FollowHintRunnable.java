package com.zalravex.app.business.livevideo.play;

import android.view.View;

class FollowHintRunnable implements Runnable {
    final FollowHintTask task;

    FollowHintRunnable(FollowHintTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The hint shows only for a known anchor who is not followed.
        if (task.owner.anchorInfo == null || task.owner.anchorInfo.isFollow()) {
            if (task.owner.followTipFingerView != null) {
                task.owner.followTipFingerView.setVisibility(View.GONE);
            }
        } else {
            if (task.owner.followTipFingerView != null) {
                task.owner.followTipFingerView.setVisibility(View.VISIBLE);
                // The hint is shown for 5000 ms, then hidden. Each showing posts its own hide.
                task.owner.followTipFingerView.postDelayed(new HideFollowHintRunnable(this), 5000);
            }
        }
    }
}
