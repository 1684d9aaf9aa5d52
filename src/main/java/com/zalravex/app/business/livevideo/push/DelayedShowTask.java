/*
 * Timer task that does no view work itself: it posts a DelayedShowRunnable to the main thread, so
 * the icon animation it leads to runs there.
 */
package com.zalravex.app.business.livevideo.push;

import com.zalravex.app.SocietyApplication;

import java.util.TimerTask;

class DelayedShowTask extends TimerTask {
    final PushVideoMenuFragment owner;

    DelayedShowTask(PushVideoMenuFragment menuFragment) {
        super();
        this.owner = menuFragment;
    }

    @Override
    public void run() {
        SocietyApplication.postToMainThread(new DelayedShowRunnable(this));
    }
}
