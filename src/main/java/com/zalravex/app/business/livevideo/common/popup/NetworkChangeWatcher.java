/*
 * Registers a ConnectivityReceiver on an activity for connectivity broadcasts and turns the tip
 * strings it picks into toasts posted to the main thread.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zalravex.app.SocietyApplication;

public class NetworkChangeWatcher {
    private BroadcastReceiver receiver;

    public NetworkChangeWatcher() {
        this.receiver = new ConnectivityReceiver(this);
    }

    /**
     * Posting to the main thread keeps the toast on the UI thread whatever thread the caller is
     * on.
     */
    void showNetworkTip(String text) {
        SocietyApplication.postToMainThread(new NetworkTipRunnable(this, text));
    }

    /**
     * 监听网络变化
     */
    public void register(Activity activity) {
        if (activity != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 移除网络变化监听
     */
    public void unregister(Activity activity) {
        // The receiver is nulled after unregistering, so a second call does nothing.
        if (activity != null && receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
