/*
 * Collects shared settings for the HTTP layer: a mutable debug flag, connect, socket and write
 * timeouts in milliseconds, two no-network status codes and a thread count.
 */
package com.melrifen.http.okhttp;

public class OKHttpConfig {
    public static boolean IS_DEBUG = false;

    public static final int DEFAULT_CONNECT_TIMEOUT = 30 * 1000;
    public static final int DEFAULT_SOCKET_TIMEOUT = 60 * 1000;
    public static final int DEFAULT_WRITE_TIMEOUT = 60 * 1000;

    public static final int NO_NET_NO_TIP_STATUS_CODE = 4916;
    public static final int NO_NET_SHOW_TIP_STATUS_CODE = 4915;

    public static final int HTTP_REQUEST_THREAD_COUNT = 5;
}
