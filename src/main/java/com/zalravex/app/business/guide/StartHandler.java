/*
 * Drives the launch screen's timers through the activity's fields. Message 1000 decrements
 * countdown, updates jumpButton and reposts itself every second; when the count reaches 0 it opens
 * the main screen instead. Message 1001 opens the guide directly.
 */
package com.zalravex.app.business.guide;

import android.os.Handler;
import android.os.Message;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;

class StartHandler extends Handler {

    final StartActivity activity;

    StartHandler(StartActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    activity.countdown--;
                    // Starting from 3, the ticks show 2 and then 1, and the third tick reaches 0
                    // and calls goToMain without reposting.
                    if(activity.countdown>0) {
                        activity.jumpButton.setText(activity.getString(R.string.jump1, activity.countdown+""));
                    }
                    if(activity.countdown>0) {
                        activity.handler.sendEmptyMessageDelayed(msg.what, 1000);
                    }
                    if(activity.countdown<1){
                        LogUtils.logError("test","---------second"+activity.countdown);
                        activity.goToMain();

                    }
                    break;
                case 1001:
                    activity.goToGuide();
                    break;
            }
    }
}
