// Stand-in for the Alibaba live push SDK (not served by the registries).
package com.alibaba.livecloud.live;

public interface OnLiveRecordErrorListener {
    void onError(int errorCode);
}
