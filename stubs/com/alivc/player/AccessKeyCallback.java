// Stand-in for the Alibaba player SDK (not served by the registries).
package com.alivc.player;

public interface AccessKeyCallback {
    AccessKey getAccessToken();
}
