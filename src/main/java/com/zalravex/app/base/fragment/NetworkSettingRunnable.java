/*
 * Runnable posted by JsBridge.openNetworkSetting; it calls CommonUtils.openNetworkSettings with
 * the fragment's activity only while showsOwnPage() returns true.
 */
package com.zalravex.app.base.fragment;

import com.melrifen.base.util.CommonUtils;

class NetworkSettingRunnable implements Runnable {
    final JsBridge bridge;
    NetworkSettingRunnable(JsBridge jsBridge) {
        bridge = jsBridge;
    }

    public void run() {
        if (bridge.fragment.showsOwnPage()) {
            CommonUtils.openNetworkSettings(bridge.fragment.activity);
        }
    }
}
