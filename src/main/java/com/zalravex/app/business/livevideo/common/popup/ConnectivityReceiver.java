/*
 * Reacts to connectivity-change broadcasts by choosing a tip string from the active network's
 * state and passing it to the owning NetworkChangeWatcher, which shows it as a toast. Wi-Fi gives
 * no tip, mobile and Ethernet give the not-Wi-Fi tip, and no usable network gives the no-network
 * tip.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;

class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Watcher that receives each tip this receiver chooses.
     */
    final NetworkChangeWatcher owner;

    ConnectivityReceiver(NetworkChangeWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or context ends the call with no tip.
        if (intent == null || context == null) {
            return;
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing active network, or one reported as unavailable, takes the no-network
            // branch below.
            if (networkInfo != null && networkInfo.isAvailable()) {
                // Types other than the three listed cases match no case and show no tip.
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        this.owner.showNetworkTip(SocietyApplication.getAppResources().getString(R.string.push_video_not_wifi_tip));
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        this.owner.showNetworkTip(SocietyApplication.getAppResources().getString(R.string.push_video_not_wifi_tip));
                        break;
                }
            } else {
                this.owner.showNetworkTip(SocietyApplication.getAppResources().getString(R.string.no_net_tip));
            }
        }
    }
}
