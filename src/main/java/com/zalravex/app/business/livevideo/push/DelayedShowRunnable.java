/*
 * Starts the menu fragment's shopping icon animation, reached through the owning task, then posts
 * DelayedHideRunnable to stop it 680 ms later, giving one short burst.
 */
package com.zalravex.app.business.livevideo.push;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.SocietyApplication;

class DelayedShowRunnable implements Runnable {
    final DelayedShowTask owner;

    DelayedShowRunnable(DelayedShowTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        CommonUtils.setAnimationRunning(this.owner.owner.shoppingIcon, true);
        SocietyApplication.postToMainThreadDelayed(new DelayedHideRunnable(this), 680);
    }
}
