/*
 * Handler callback for TaskHomeActivity that turns messages with what = 1 into a
 * loadRedPacWarStatus call.
 */
package com.zalravex.app.business.task_home;

import android.os.Handler;
import android.os.Message;

class ActivityMessageCallback implements Handler.Callback {
    final TaskHomeActivity activity;

    ActivityMessageCallback(TaskHomeActivity activityTemp) {
        activity = activityTemp;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadRedPacWarStatus();
                break;
        }

        // Returning false lets the Handler's own handleMessage run after this callback; messages
        // with any other what value are ignored here.
        return false;
    }
}
