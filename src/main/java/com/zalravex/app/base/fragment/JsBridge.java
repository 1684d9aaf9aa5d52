/*
 * Exposes two @JavascriptInterface methods to page scripts. Each posts a runnable to the
 * fragment's handler with a 5 ms delay instead of touching the fragment on the JavaScript bridge
 * thread.
 */
package com.zalravex.app.base.fragment;

import android.webkit.JavascriptInterface;

public class JsBridge {
    final WebviewFragment fragment;
    public JsBridge(WebviewFragment webviewFragment) {
        fragment = webviewFragment;
    }

    @JavascriptInterface
    public void Refresh() {
        fragment.handler.postDelayed(new RefreshRunnable(this), 0x5L);
    }

    @JavascriptInterface
    public void openNetworkSetting() {
        fragment.handler.postDelayed(new NetworkSettingRunnable(this), 0x5L);
    }
}
