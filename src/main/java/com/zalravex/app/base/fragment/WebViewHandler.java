package com.zalravex.app.base.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WebViewHandler extends Handler {
    /**
     * A weak reference, so queued messages do not keep the fragment alive.
     */
    WeakReference<WebviewFragment> fragmentRef;

    public WebViewHandler(WebviewFragment webviewFragment) {
        this.fragmentRef = new WeakReference<>(webviewFragment);
    }

    /**
     * Every message reloads the page, whatever its `what`. Messages that arrive after the
     * fragment is collected are dropped.
     */
    public void handleMessage(Message message) {
        WebviewFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.reload();
        }
    }
}
