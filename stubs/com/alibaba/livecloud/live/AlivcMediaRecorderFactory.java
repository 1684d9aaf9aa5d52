// Stand-in for the Alibaba live push SDK (not served by the registries). No camera or stream server
// is reached here: the recorder reports, on the main thread, the states a device would give: prepare
// opens the camera and the preview (onDeviceAttach, onSessionAttach), startRecord connects
// (status 1 then 2) and starts the encoders (events 1 and 3), stopRecord closes (status 4).
package com.alibaba.livecloud.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.alibaba.livecloud.event.AlivcEvent;
import com.alibaba.livecloud.event.AlivcEventSubscriber;

import java.util.HashMap;
import java.util.Map;

public class AlivcMediaRecorderFactory {
    public static AlivcMediaRecorder createMediaRecorder() {
        return new Recorder();
    }

    static class Recorder implements AlivcMediaRecorder {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Map<Integer, AlivcEventSubscriber> subscribers = new HashMap<Integer, AlivcEventSubscriber>();
        private final AlivcRecordReporter reporter = new AlivcRecordReporter();
        private OnRecordStatusListener statusListener;
        private OnNetworkStatusListener networkListener;
        private boolean previewing;
        private String url;
        private int frameRate = 25;

        /**
         * The context is ignored, and prepare opens no camera in this stub, while the SDK's
         * recorder drives the device camera.
         */
        @Override public void init(Context context) { }

        @Override public void setOnRecordStatusListener(OnRecordStatusListener l) { statusListener = l; }

        @Override public void setOnNetworkStatusListener(OnNetworkStatusListener l) { networkListener = l; }

        /**
         * The listener is dropped, so onError is never called in this stub, unlike the SDK, which
         * reports record failures through it.
         */
        @Override public void setOnRecordErrorListener(OnLiveRecordErrorListener l) { }

        @Override public void addFlag(int flag) { }

        @Override public AlivcRecordReporter getRecordReporter() { return reporter; }

        @Override
        public void prepare(Map<String, Object> config, Surface surface) {
            if (config != null && config.get("frame-rate") instanceof Integer && (Integer) config.get("frame-rate") > 0) {
                frameRate = (Integer) config.get("frame-rate");
            }
            if (previewing) return;
            previewing = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener == null) return;
                    statusListener.onDeviceAttach();
                    statusListener.onSessionAttach();
                }
            });
        }

        @Override public void setPreviewSize(int width, int height) { }

        @Override public synchronized void subscribeEvent(AlivcEventSubscriber s) { subscribers.put(s.getEventType(), s); }

        @Override public synchronized void unSubscribeEvent(int eventType) { subscribers.remove(eventType); }

        @Override
        public void startRecord(String pushUrl) {
            if (pushUrl == null || pushUrl.equals(url)) return;
            url = pushUrl;
            reporter.put(1, frameRate);
            reporter.put(2, frameRate);
            reporter.put(3, frameRate);
            reporter.put(6, frameRate);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (networkListener != null) {
                        networkListener.onConnectionStatusChange(1);
                        networkListener.onConnectionStatusChange(2);
                    }
                    fire(1);
                    fire(3);
                }
            });
        }

        @Override
        public void stopRecord() {
            if (url == null) return;
            url = null;
            reporter.clear();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (networkListener != null) networkListener.onConnectionStatusChange(4);
                }
            });
        }

        /**
         * Does nothing in this stub, while the SDK's recorder switches between the front and back
         * camera.
         */
        @Override public void switchCamera() { }

        /**
         * Zoom and focusing (below) have no effect in this stub; the SDK applies both to the
         * camera.
         */
        @Override public void setZoom(float scale) { }

        @Override public void focusing(float x, float y) { }

        @Override
        public void reset() {
            stopRecord();
            if (!previewing) return;
            previewing = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null) statusListener.onSessionDetach();
                }
            });
        }

        @Override
        public void release() {
            reset();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null) statusListener.onDeviceDetach();
                }
            });
        }

        private void fire(int eventType) {
            AlivcEventSubscriber subscriber;
            synchronized (this) {
                subscriber = subscribers.get(eventType);
            }
            if (subscriber != null && subscriber.getEventResponse() != null) {
                subscriber.getEventResponse().onEvent(new AlivcEvent(eventType, new Bundle()));
            }
        }
    }
}
