/*
 * Timer task that asks the poller for one new-notice request on each tick, running on the timer's
 * thread.
 */
package com.zalravex.app.common.util;

import java.util.TimerTask;

class NoticePollTask extends TimerTask {
    final NewNoticePoller manager;

    NoticePollTask(NewNoticePoller manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.requestNewNotice();
    }
}
