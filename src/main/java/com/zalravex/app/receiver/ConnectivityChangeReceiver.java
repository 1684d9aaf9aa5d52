/*
 * Turns system connectivity broadcasts into NetworkStateEvent posts on the default EventBus. It
 * keeps its state in the netAvailable and netType fields of the NetworkStateMonitor it shares. An
 * event is posted only when the state really changes: a network becomes available, the type of the
 * available network changes, or a network that was up is lost. Broadcasts with a null context or
 * intent, or with another action, are ignored.
 */
package com.zalravex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalravex.app.model.eventbus.NetworkStateEvent;

import org.greenrobot.eventbus.EventBus;

class ConnectivityChangeReceiver extends BroadcastReceiver {
	final NetworkStateMonitor monitor;

	ConnectivityChangeReceiver(NetworkStateMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 如果相等的话就说明网络状态发生了变化
		if (null != intent && null != context && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			ConnectivityManager connectivityManager
					= (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (null != activeNetInfo && activeNetInfo.isAvailable()) {
				int netType = activeNetInfo.getType();
				// Repeated broadcasts for an unchanged network post nothing. For example, if the
				// monitor holds available with type A and a broadcast reports type B, one event is
				// posted; a second broadcast still reporting type B posts none.
				if (!monitor.netAvailable || netType != monitor.netType) {
					monitor.netAvailable = true;
					monitor.netType = netType;

					NetworkStateEvent event = new NetworkStateEvent();
					event.isNetAvailable = monitor.netAvailable;
					event.netType = monitor.netType;
					EventBus.getDefault().post(event);
				}
				return;
			} else if (monitor.netAvailable) {
				monitor.netAvailable = false;
				// -2 is the same no-network marker that NetworkStateMonitor uses, so a later
				// broadcast with any real type counts as a change.
				monitor.netType = -2;
				NetworkStateEvent event = new NetworkStateEvent();
				event.isNetAvailable = monitor.netAvailable;
				event.netType = monitor.netType;
				EventBus.getDefault().post(event);
			}
		}
	}
}
