/*
 * Timer task that reconnects and raises delayMultiplier while the client is neither connected nor
 * stopped; otherwise it cancels the retry timer.
 */
package com.zalravex.app.business.livevideo.common.popup;

import java.util.TimerTask;

class RetryTask extends TimerTask {

    final LiveChatClient client;

    RetryTask(LiveChatClient src) {
        client = src;
    }

    @Override
    public void run() {
        if (!client.connected && !client.stopped) {
            client.retryConnect(client.params, client.listener);
            client.delayMultiplier++;
        } else {
            client.stopHeartbeat();
        }
    }
}
