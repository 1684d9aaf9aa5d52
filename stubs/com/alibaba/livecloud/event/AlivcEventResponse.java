// Stand-in for the Alibaba live push SDK (not served by the registries): event callback.
package com.alibaba.livecloud.event;

public interface AlivcEventResponse {
    void onEvent(AlivcEvent event);
}
