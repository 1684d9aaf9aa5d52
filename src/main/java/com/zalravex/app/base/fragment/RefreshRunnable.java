package com.zalravex.app.base.fragment;

class RefreshRunnable implements Runnable {
    final JsBridge bridge;
    RefreshRunnable(JsBridge paramJsBridge) {
        bridge = paramJsBridge;
    }

    public void run() {
        // Runs onVisible only when prepared, visible and still on first load. Otherwise this does
        // nothing.
        bridge.fragment.lazyLoad2();
    }
}
