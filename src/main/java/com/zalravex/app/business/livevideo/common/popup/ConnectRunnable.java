/*
 * Executor task that resets the client's retry counter and then connects with the stored params
 * and the given listener.
 */
package com.zalravex.app.business.livevideo.common.popup;

class ConnectRunnable implements Runnable {

    final LiveChatClient client;
    final VideoRecListener listener;

    ConnectRunnable(LiveChatClient client, VideoRecListener l) {
        this.client = client;
        listener = l;
    }

    @Override
    public void run() {
        client.retryCount = 0;
        client.connect(client.params, listener);
    }
}
