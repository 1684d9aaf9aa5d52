package com.zalravex.app.business.livevideo.play;

import com.zalravex.app.SocietyApplication;

import java.util.TimerTask;

class PostToAppTask extends TimerTask {
    final VideoPlayMenuFragment owner;

    PostToAppTask(VideoPlayMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the timer thread, so the flag toggle is posted to the main thread.
        SocietyApplication.postToMainThread(new FlagOnRunnable(this));
    }
}
