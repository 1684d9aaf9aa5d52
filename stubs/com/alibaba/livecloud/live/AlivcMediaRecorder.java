// Stand-in for the Alibaba live push SDK (not served by the registries): the camera recorder and pusher.
package com.alibaba.livecloud.live;

import android.content.Context;
import android.view.Surface;

import com.alibaba.livecloud.event.AlivcEventSubscriber;

import java.util.Map;

public interface AlivcMediaRecorder {
    void init(Context context);

    void setOnRecordStatusListener(OnRecordStatusListener listener);

    void setOnNetworkStatusListener(OnNetworkStatusListener listener);

    void setOnRecordErrorListener(OnLiveRecordErrorListener listener);

    void addFlag(int flag);

    AlivcRecordReporter getRecordReporter();

    void prepare(Map<String, Object> config, Surface surface);

    void setPreviewSize(int width, int height);

    void subscribeEvent(AlivcEventSubscriber subscriber);

    void unSubscribeEvent(int eventType);

    void startRecord(String url);

    void stopRecord();

    void switchCamera();

    void setZoom(float scale);

    void focusing(float x, float y);

    void reset();

    void release();
}
