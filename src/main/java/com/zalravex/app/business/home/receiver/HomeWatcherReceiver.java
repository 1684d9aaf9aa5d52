/*
 * Turns the system's close-dialogs broadcast into an EventBus VideoCloseEvent, but only when its
 * reason extra is "homekey".
 */
package com.zalravex.app.business.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS; on the Home key ("homekey") it posts VideoCloseEvent.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other reasons for the same broadcast, and a null intent, are ignored.
        if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            EventBus.getDefault().post(new VideoCloseEvent());
        }
    }
}
