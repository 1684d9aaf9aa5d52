// Stand-in for the Alibaba live push SDK (not served by the registries): camera and preview states.
package com.alibaba.livecloud.live;

public interface OnRecordStatusListener {
    void onDeviceAttach();

    void onDeviceAttachFailed(int error);

    void onDeviceDetach();

    void onIllegalOutputResolution();

    void onSessionAttach();

    void onSessionDetach();
}
