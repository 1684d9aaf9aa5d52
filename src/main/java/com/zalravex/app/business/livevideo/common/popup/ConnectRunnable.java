package com.zalravex.app.business.livevideo.common.popup;

class ConnectRunnable implements Runnable {

    final LiveChatClient client;
    final VideoRecListener listener;

    ConnectRunnable(LiveChatClient obj, VideoRecListener l) {
        client = obj;
        listener = l;
    }

    @Override
    public void run() {
        client.retryCount = 0;
        client.connect(client.params, listener);
    }
}
