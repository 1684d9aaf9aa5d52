/*
 * Tick callback for LiveStatsPanel's runner that hands each tick to the panel's update task on the
 * activity's UI thread, because the task writes to views.
 */
package com.zalravex.app.business.livevideo.push.recorder;

import android.app.Activity;

import com.zalravex.app.business.livevideo.common.popup.TickListener;

class StatsTicker implements TickListener {

    final LiveStatsPanel panel;

    StatsTicker(LiveStatsPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onTick() {
        // The activity is read once into a local so a stop on another thread between the check and
        // the post cannot cause a null dereference.
        Activity activity = panel.activity;
        if (activity != null) {
            activity.runOnUiThread(panel.updateRunnable);
        }
    }
}
