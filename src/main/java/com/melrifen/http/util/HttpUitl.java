/*
 * Reports whether the device currently has a connected network, using ConnectivityManager.
 */
package com.melrifen.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpUitl {
    /**
     * Whether a network connection is up.
     */
    public static boolean IsNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the service is not available, no network is reported.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, which also yields false.
        return info != null && info.isConnected();
    }
}
