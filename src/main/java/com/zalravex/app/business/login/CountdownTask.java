/*
 * Runs on the Timer's background thread once per second and hands the real work to a CountdownTick
 * on the TextView's UI thread; once release has nulled the TextView it posts nothing.
 */
package com.zalravex.app.business.login;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final SmsCountdown owner;

    CountdownTask(SmsCountdown owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.textView != null) {
            owner.textView.post(new CountdownTick(this));
        }
    }
}
