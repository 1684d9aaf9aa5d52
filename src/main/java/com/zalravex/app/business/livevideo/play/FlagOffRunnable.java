package com.zalravex.app.business.livevideo.play;

import com.melrifen.base.util.CommonUtils;

class FlagOffRunnable implements Runnable {
    final FlagOnRunnable runner;

    FlagOffRunnable(FlagOnRunnable runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        // Ends the 680 ms window opened by FlagOnRunnable.
        CommonUtils.setAnimationRunning(runner.task.owner.shoppingButton, false);
    }
}
