/*
 * Owns the network state that ConnectivityChangeReceiver reads and updates. startMonitoring first
 * seeds netAvailable and netType through CommonUtils, using the application context rather than
 * the context passed in. It then registers the receiver for connectivity broadcasts on the passed
 * context, and stopMonitoring unregisters it. Android requires the unregister call to use the same
 * context that registered the receiver; a different one throws IllegalArgumentException.
 */
package com.zalravex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.SocietyApplication;

public class NetworkStateMonitor {
	private BroadcastReceiver connectivityReceiver = new ConnectivityChangeReceiver(this);

	boolean netAvailable = false;
	/**
	 * -2 means no active network, either before startMonitoring runs or after the receiver sees
	 * the network go down.
	 */
	int netType = -2;

	public void startMonitoring(Context broadcastContext) {
		if (null == broadcastContext) {
			return;
		}

		// 判断当前联网状态
		netAvailable = CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext());
		NetworkInfo networkInfo = CommonUtils.getActiveNetworkInfo(
				SocietyApplication.getAppContext());
		netType = null == networkInfo ? -2 :
				networkInfo.getType();

		// 注册广播
		IntentFilter connectivityFilter = new IntentFilter();
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// stopMonitoring sets the receiver to null, so this recreates it and lets monitoring
		// restart after a stop.
		if (null == connectivityReceiver) {
			connectivityReceiver = new ConnectivityChangeReceiver(this);
		}
		broadcastContext.registerReceiver(connectivityReceiver, connectivityFilter);
	}

	public void stopMonitoring(Context broadcastContext) {
		if (null != broadcastContext && null != connectivityReceiver) {
			broadcastContext.unregisterReceiver(connectivityReceiver);
			// Cleared so that a second stopMonitoring does nothing instead of unregistering a
			// receiver that is no longer registered.
			connectivityReceiver = null;
		}
	}
}
