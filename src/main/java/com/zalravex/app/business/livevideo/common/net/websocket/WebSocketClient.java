/*
 * Wraps a Java-WebSocket client in a small facade. The constructor builds a Connection for the URI
 * and extra headers, connect() opens it, send() passes text on only while the socket is open, and
 * close() ends it. The inner Connection turns each library callback into a call on the
 * WebSocketListener.
 */
package com.zalravex.app.business.livevideo.common.net.websocket;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * The live room chat connection, over Java-WebSocket; events go to a WebSocketListener.
 */
public class WebSocketClient {

    private final Connection connection;

    public WebSocketClient(URI uri, WebSocketListener listener, Map<String, String> extraHeaders) {
        connection = new Connection(uri, extraHeaders, listener);
    }

    public void connect() {
        connection.connect();
    }

    public void send(String message) {
        // Text sent before the handshake completes or after the socket closes is dropped here
        // without reaching the library, so callers should wait for onOpen.
        if (connection.isOpen()) {
            connection.send(message);
        }
    }

    public void close() {
        connection.close();
    }

    static class Connection extends org.java_websocket.client.WebSocketClient {
        final WebSocketListener listener;

        Connection(URI uri, Map<String, String> headers, WebSocketListener listener) {
            // Draft_6455 selects RFC 6455 framing, and the last argument is the connect timeout.
            super(uri, new Draft_6455(), headers, 0);
            this.listener = listener;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            listener.onOpen();
        }

        @Override
        public void onMessage(String message) {
            listener.onMessage(message);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            // Copies only the bytes between the buffer's position and limit into a new array, so
            // the listener gets a plain byte[].
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            listener.onMessage(data);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            listener.onClose(code, reason);
        }

        @Override
        public void onError(Exception ex) {
            listener.onError(ex);
        }
    }
}
