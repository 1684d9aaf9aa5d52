package com.zalravex.app.business.task_home;

import android.os.Message;

import java.util.TimerTask;

class ActivityTimerTask extends TimerTask {
    final TaskHomeActivity activity;

    ActivityTimerTask(TaskHomeActivity activityTemp) {
        activity = activityTemp;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread. Sending what = 1 to handler moves the work onto the
        // handler's thread.
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
