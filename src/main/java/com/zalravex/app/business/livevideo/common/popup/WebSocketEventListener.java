/*
 * Receives WebSocketClient events for one connection and forwards them to LiveChatClient. Text
 * frames go to dispatchMessage with the listener captured at connect time, errors start the retry
 * timer, and close marks the client disconnected and resets its retry count. Binary frames are
 * only logged.
 */
package com.zalravex.app.business.livevideo.common.popup;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.livevideo.common.net.websocket.WebSocketListener;

class WebSocketEventListener implements WebSocketListener {

    final LiveChatClient client;
    final VideoRecListener listener;

    WebSocketEventListener(LiveChatClient src, VideoRecListener l) {
        client = src;
        listener = l;
    }

    @Override
    public void onOpen() {
        LogUtils.logError(LiveChatClient.TAG, "do connect: Connected!");
    }

    @Override
    public void onClose(int code, String reason) {
        // Resetting retryCount here gives later retries the full attempt budget again.
        client.connected = false;
        client.retryCount = 0;
        LogUtils.logError(LiveChatClient.TAG, String.format("do connect: Disconnected! Code: %d Reason: %s", code, reason));
    }

    @Override
    public void onError(Exception error) {
        LogUtils.logError(LiveChatClient.TAG, "do connect:Error!"+(error!=null?error.getMessage():" error is null"));
        client.startHeartbeat();
    }

    @Override
    public void onMessage(String message) {
        LogUtils.logError(LiveChatClient.TAG, String.format("do connect: Got string message! %s", message));
        client.dispatchMessage(message, listener);
    }

    @Override
    public void onMessage(byte[] data) {
        LogUtils.logError(LiveChatClient.TAG, String.format("do connect: Got binary message! %s", String.valueOf(data)));
    }
}
