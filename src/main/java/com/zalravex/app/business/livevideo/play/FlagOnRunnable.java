package com.zalravex.app.business.livevideo.play;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.SocietyApplication;

class FlagOnRunnable implements Runnable {
    final PostToAppTask task;

    FlagOnRunnable(PostToAppTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CommonUtils.setAnimationRunning(task.owner.shoppingButton, true);
        // The flag stays on for 680 ms, then FlagOffRunnable clears it.
        SocietyApplication.postToMainThreadDelayed(new FlagOffRunnable(this), 680L);
    }
}
