package com.zalravex.app.base.fragment;

class RefreshRunnable implements Runnable {
    final JsBridge bridge;
    RefreshRunnable(JsBridge jsBridge) {
        bridge = jsBridge;
    }

    public void run() {
        // Reloads the page on the main thread when the page asks for it.
        if (bridge.fragment.showsOwnPage()) {
            bridge.fragment.reload();
        }
    }
}
