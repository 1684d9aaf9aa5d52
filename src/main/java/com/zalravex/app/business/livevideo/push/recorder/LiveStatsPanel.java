/*
 * Singleton that, while started, runs a PeriodicRunner ticking every 1000 ms. On each tick
 * StatsTicker posts StatsUpdater to the activity's UI thread, and StatsUpdater copies reporter
 * values into the text views. The activity, reporter and views are package-private fields read by
 * those two helpers. Nothing updates while the activity, the reporter or captureFps is null.
 */
package com.zalravex.app.business.livevideo.push.recorder;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.livecloud.live.AlivcRecordReporter;
import com.zalravex.app.business.livevideo.common.popup.PeriodicRunner;
import com.zalravex.app.business.livevideo.common.popup.TickListener;

public class LiveStatsPanel {
    private final static String TAG = LiveStatsPanel.class.getSimpleName();

    private static LiveStatsPanel instance;

    private LiveStatsPanel() {
    }

    public static LiveStatsPanel getInstance() {
        if (instance == null) {
            synchronized (LiveStatsPanel.class) {
                if (instance == null) {
                    instance = new LiveStatsPanel();
                }
            }
        }
        return instance;
    }

    private PeriodicRunner ticker;

    TextView captureFps, encodeFps, renderFps, videoBitrate, videoDelay, sendFps, recvFps, encodeTime,
            sendTime, keyFrameCount, frameCount, audioBytes, videoBytes, droppedFrames, lostFrames,
            audioDelayMs, videoDelayMs, totalBitrate, networkFlag, statFlagLong, statFlagInt, statFlagLongTwo;

    AlivcRecordReporter reporter;

    Activity activity;

    TickListener tickListener = new StatsTicker(this);

    Runnable updateRunnable = new StatsUpdater(this);

    public void start() {
        if (ticker == null) {
            // The runner is created only once per start/stop cycle; the listener is reattached and
            // the thread started on every call.
            ticker = new PeriodicRunner(1000L);
        }
        ticker.setTickListener(tickListener);
        ticker.startThread();
    }

    public void stop() {
        if (ticker != null) {
            // Setting the ticker to null makes the next start build a new runner.
            ticker.stopThread();
            ticker = null;
        }
        // Clearing the activity makes any tick that is still running post nothing.
        activity = null;
    }
}
