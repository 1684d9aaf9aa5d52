package com.zalravex.app.business.livevideo.common.net.websocket;

/**
 * Events of the live room chat connection.
 */
public interface WebSocketListener {
    void onOpen();

    void onClose(int code, String reason);

    void onError(Exception error);

    void onMessage(String message);

    void onMessage(byte[] data);
}
