// Stand-in for the Alibaba live push SDK (not served by the registries). Connection status:
// 1 connecting, 2 connected, 4 closed.
package com.alibaba.livecloud.live;

public interface OnNetworkStatusListener {
    void onConnectionStatusChange(int status);

    void onNetworkBusy();

    void onNetworkFree();

    boolean onNetworkReconnectFailed();
}
