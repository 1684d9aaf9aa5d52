/*
 * Process-wide singleton around the Alibaba Cloud media recorder used to push a live stream. The
 * expected order is init (reads the bundle, creates the recorder, starts the stats panel, builds
 * the config map), then prepare or prepareWithView (binds a surface with that config), then
 * startPush or resumePush, then stopPush or resetRecorder, and finally destroy. The recorder,
 * config map, push URL and recordStarted flag are shared by all these steps, and most methods do
 * nothing while the recorder is null. The event listener fields are created with the instance, and
 * prepare subscribes them under numeric ids that resetRecorder unsubscribes.
 */
package com.zalravex.app.business.livevideo.push.recorder;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;

import com.alibaba.livecloud.event.AlivcEvent;
import com.alibaba.livecloud.event.AlivcEventResponse;
import com.alibaba.livecloud.event.AlivcEventSubscriber;
import com.alibaba.livecloud.live.AlivcMediaRecorder;
import com.alibaba.livecloud.live.AlivcMediaRecorderFactory;
import com.alibaba.livecloud.live.AlivcRecordReporter;
import com.alibaba.livecloud.live.OnLiveRecordErrorListener;
import com.alibaba.livecloud.live.OnNetworkStatusListener;
import com.alibaba.livecloud.live.OnRecordStatusListener;
import com.alibaba.livecloud.model.AlivcWatermark;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿里云推流采集器，处理推流
 */
public class LiveRecorder {

    /**
     * Created lazily by getInstance and never cleared, so destroy leaves the same instance ready
     * for another init.
     */
    private static LiveRecorder instance;
    private Activity activity;
    // 阿里云视频录制器
    private AlivcMediaRecorder recorder;
    // 分辨率
    private int videoResolution;
    // 横竖屏
    private boolean screenOrientation;
    // 前置摄像头
    private int frontCameraFace;
    // 水印
    private AlivcWatermark watermark;
    // 最大码率
    private int maxBitrate;
    // 最小码率
    private int minBitrate;
    // 初始码率
    private int initBitrate;
    // 最优码率
    private int bestBitrate;
    // 帧率
    private int frameRate;

    private String pushUrl;
    /**
     * Options handed to recorder.prepare. init fills them, switchCamera flips camera-facing, and
     * the map survives destroy, so each init overwrites the same keys.
     */
    private Map<String, Object> config = new HashMap<String, Object>();

    /**
     * Set in startPush and cleared in stopPush. resumePush restarts the stream only while it is
     * set, and resetRecorder stops recording only while it is set.
     */
    private boolean recordStarted = false;

    private Surface surface;
    private AlivcRecordReporter reporter;

    private LiveRecorder() {
    }

    /**
     * 获取LiveRecorder实例对象
     *
     * @return LiveRecorder实例
     */
    public static LiveRecorder getInstance() {
        // Lazy creation; locking on the class stops two threads from both constructing the
        // instance on first use.
        if (instance == null) {
            synchronized (LiveRecorder.class) {
                if (instance == null) {
                    instance = new LiveRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * 接收参数
     *
     * @param bundle
     */
    private void readConfig(Bundle bundle) {
        // A null bundle leaves every field as an earlier init left it. Missing int keys read as 0
        // and missing strings as null, so an absent "url" makes prepare and startPush return
        // early.
        if (bundle != null) {
            pushUrl = bundle.getString("url");
            videoResolution = bundle.getInt("video_resolution");
            screenOrientation = bundle.getBoolean("screen_orientation");
            frontCameraFace = bundle.getInt("front_camera_face");
            watermark = new AlivcWatermark.Builder()
                    .watermarkUrl(bundle.getString("watermark_path"))
                    .paddingX(bundle.getInt("watermark_dx"))
                    .paddingY(bundle.getInt("watermark_dy"))
                    .site(bundle.getInt("watermark_site"))
                    .build();
            // These bitrate values are multiplied by 1000 when init builds the config, so 800 here
            // becomes 800000.
            minBitrate = bundle.getInt("min-bitrate");
            maxBitrate = bundle.getInt("max-bitrate");
            bestBitrate = bundle.getInt("best-bitrate");
            initBitrate = bundle.getInt("init-bitrate");
            frameRate = bundle.getInt("frame-rate");
        }
    }

    /**
     * 开始性能统计回调
     */
    private void startStats() {
        // Starts the panel's once-per-second stats ticker.
        LiveStatsPanel.getInstance().start();
    }

    /**
     * 回调上行码率
     */
    private AlivcEventResponse upBitrateListener = new BitrateUpListener(this);

    /**
     * 回调下行码率
     */
    private AlivcEventResponse downBitrateListener = new BitrateDownListener(this);

    /**
     * 音频录制成功回调
     */
    private AlivcEventResponse audioStartListener = new AudioStartListener(this);

    /**
     * 视频编码成功回调
     */
    private AlivcEventResponse encodeStatusListener = new AlivcEventResponse() {
        @Override
        public void onEvent(AlivcEvent event) {
            LogUtils.logError("pushVideo", "event->video encoder start success:视频编码成功");
        }
    };

    /**
     * 音频录制失败回调
     */
    private AlivcEventResponse networkStatusListener = new AlivcEventResponse() {
        // Subscribed to event id 18 in prepare; it only writes a log line.
        @Override
        public void onEvent(AlivcEvent event) {
            LogUtils.logError("pushVideo", "event->audio recorder failed:音频录制失败");
        }
    };

    /**
     * 音频编码失败回调
     */
    private AlivcEventResponse streamStateListener = new AlivcEventResponse() {
        // Subscribed to event id 24 in prepare; it only writes a log line.
        @Override
        public void onEvent(AlivcEvent event) {
            LogUtils.logError("pushVideo", "event->audio encoder failed:音频编码失败");
        }
    };

    /**
     * 推流失败回调
     */
    private AlivcEventResponse pushStateListener = new AlivcEventResponse() {
        // Subscribed to event id 4 in prepare; it only writes a log line.
        @Override
        public void onEvent(AlivcEvent event) {
            LogUtils.logError("pushVideo", "event->recorder create failed:推流初始化失败");
        }
    };

    /**
     * 视频编码失败回调
     */
    private AlivcEventResponse frameDropListener = new AlivcEventResponse() {
        // Subscribed to event id 7 in prepare; it only writes a log line.
        @Override
        public void onEvent(AlivcEvent event) {
            LogUtils.logError("pushVideo", "event->video encoder failed:视频编码失败");
        }
    };

    /**
     * 相机错误回调
     */
    private AlivcEventResponse cameraStateListener = new AlivcEventResponse() {
        // Subscribed to event id 16 in prepare; it only writes a log line.
        @Override
        public void onEvent(AlivcEvent event) {
            LogUtils.logError("pushVideo", "event->camera error:相机错误");
        }
    };

    /**
     * 音频帧编码失败回调
     */
    private AlivcEventResponse audioEncodeFailListener = new AudioEncodeFailListener(this);

    /**
     * 录制器销毁
     */
    private void releaseRecorder() {
        // Stops the stats panel before releasing the recorder. Any exception is swallowed, so
        // destroy always goes on to clear its fields.
        LogUtils.logError("pushVideo", "release video **************START****************");
        //移除性能检测
        LogUtils.logError("pushVideo", "release video ----------->stop performance log");
        try {
            LiveStatsPanel.getInstance().stop();
            if (recorder != null) {
                LogUtils.logError("pushVideo", "release video ----------->release video");
                recorder.release();
            }
            LogUtils.logError("pushVideo", "release video **************END****************");
        } catch (Exception e) {
        }
    }

    /**
     * 设置焦距
     *
     * @param outgoingZoom
     */
    public void setZoom(float outgoingZoom) {
        // Passes the zoom value straight to the recorder, or does nothing before init or after
        // destroy.
        LogUtils.logError("pushVideo", "setZoom **************START****************");
        if (recorder != null) {
            recorder.setZoom(outgoingZoom);
        }
        LogUtils.logError("pushVideo", "setZoom **************END****************");
    }

    /**
     * 对焦
     *
     * @param x
     * @param y
     */
    public void focus(float x, float y) {
        // Passes the coordinates straight to the recorder; resumePush calls the recorder with 0.5,
        // 0.5.
        LogUtils.logError("pushVideo", "focus video **************START****************");
        if (recorder != null) {
            recorder.focusing(x, y);
        }
        LogUtils.logError("pushVideo", "focus video **************END****************");
    }

    /**
     * 设置预览窗口大小
     *
     * @param viewWidth
     * @param viewHeight
     */
    public void setPreviewSize(int viewWidth, int viewHeight) {
        // The closing log line is written only when a recorder exists.
        LogUtils.logError("pushVideo", "setPreviewSize **************START****************");
        if (recorder != null) {
            //设置预览窗口大小
            LogUtils.logError("pushVideo", "setPreviewSize -------->width=" + viewWidth + ", height=" + viewHeight);
            recorder.setPreviewSize(viewWidth, viewHeight);
            LogUtils.logError("pushVideo", "setPreviewSize **************END****************");
        }
    }

    /**
     * 初始化推流视频
     *
     * @param activity
     * @param bundle
     * @param onRecordStatusListener
     * @param onNetworkStatusListener
     * @param onLiveRecordErrorListener
     */
    public void init(Activity activity, Bundle bundle, OnRecordStatusListener onRecordStatusListener,
                     OnNetworkStatusListener onNetworkStatusListener, OnLiveRecordErrorListener onLiveRecordErrorListener) {
        // Must run before any prepare or push call, because those methods return early while the
        // recorder is null. The bundle is read first so the config built below holds this call's
        // values.
        LogUtils.logError("pushVideo", "init video **************START****************");
        this.activity = activity;

        //获取配置数据
        LogUtils.logError("pushVideo", "init video -------------->get video config data");
        readConfig(bundle);

        LogUtils.logError("pushVideo", "init video ------------->init start ......");
        //录制初始化
        recorder = AlivcMediaRecorderFactory.createMediaRecorder();
        recorder.init(SocietyApplication.getAppContext());
        //遍历录制的时间播报状态，网络承载状态，各种异常回调
        recorder.setOnRecordStatusListener(onRecordStatusListener);
        recorder.setOnNetworkStatusListener(onNetworkStatusListener);
        recorder.setOnRecordErrorListener(onLiveRecordErrorListener);
        recorder.addFlag(1);

        LogUtils.logError("pushVideo", "init video ------------>init performance log  ......");
        //添加性能检测
        reporter = recorder.getRecordReporter();
        startStats();

        LogUtils.logError("pushVideo", "init video ------------>create config data");
        // Recreates the map only if it is null; normally the existing map is reused and its keys
        // overwritten.
        if (config == null) {
            config = new HashMap<String, Object>();
        }
        config.put("camera-facing", frontCameraFace);
        config.put("max-zoom-level", 3);
        // 分辨率
        config.put("output-resolution", videoResolution);
        // 最大码率
        config.put("max-video-bitrate", maxBitrate * 1000);
        // 最优码率
        config.put("best-bitrate", bestBitrate * 1000);
        // 最小码率
        config.put("min-video-bitrate", minBitrate * 1000);
        // 初始码率
        config.put("initial-video-bitrate", initBitrate * 1000);
        // 视频采集方向
        config.put("display-rotation", screenOrientation ? 90 : 0);
        config.put("exposure-compensation", -1);
        // 帧率
        config.put("frame-rate", frameRate);

        LogUtils.logError("pushVideo", "init video **************END****************");
    }

    /**
     * 准备推流
     *
     * @param surface
     */
    public void prepare(Surface surface) {
        LogUtils.logError("pushVideo", "prepare video **************START****************");
        // Needs init to have created the recorder, a non-empty push URL from the bundle or
        // setPushUrl, and a surface; otherwise nothing is bound or subscribed.
        if (recorder == null || TextUtils.isEmpty(pushUrl) || surface == null) {
            return;
        }

        this.surface = surface;
        if (this.surface != null) {
            LogUtils.logError("pushVideo", "prepare video ---------------->start");
            //开始录制
            recorder.prepare(config, this.surface);
        }

        LogUtils.logError("pushVideo", "prepare video ---------------->subscribeEvent");
        //订阅各种状态监听订阅
        // 码率下调监听
        recorder.subscribeEvent(new AlivcEventSubscriber(9, downBitrateListener));
        // 码率上调监听
        recorder.subscribeEvent(new AlivcEventSubscriber(8, upBitrateListener));
        // 音频录制监听
        recorder.subscribeEvent(new AlivcEventSubscriber(1, audioStartListener));
        recorder.subscribeEvent(new AlivcEventSubscriber(7, frameDropListener));
        recorder.subscribeEvent(new AlivcEventSubscriber(4, pushStateListener));
        recorder.subscribeEvent(new AlivcEventSubscriber(3, encodeStatusListener));
        recorder.subscribeEvent(new AlivcEventSubscriber(18, networkStatusListener));
        recorder.subscribeEvent(new AlivcEventSubscriber(24, streamStateListener));
        //音频帧监听
        recorder.subscribeEvent(new AlivcEventSubscriber(25, audioEncodeFailListener));
        recorder.subscribeEvent(new AlivcEventSubscriber(16, cameraStateListener));

        LogUtils.logError("pushVideo", "prepare video **************END****************");
    }

    /**
     * 准备推流视频
     *
     * @param surface
     */
    public void prepareWithView(SurfaceView surfaceView, Surface surface) {
        LogUtils.logError("pushVideo", "setPreviewSize **************START****************");
        // Unlike prepare, this needs no push URL, does not check the surface for null and
        // subscribes no events. The preview size comes from the view's measured size, which is 0
        // before the view has been measured.
        if (recorder == null || surfaceView == null) {
            return;
        }

        this.surface = surface;
        //绑定窗口
        LogUtils.logError("pushVideo", "setPreviewSize --------->prepare");
        recorder.prepare(config, surface);
        // 设置尺寸
        recorder.setPreviewSize(surfaceView.getMeasuredWidth(), surfaceView.getMeasuredHeight());
        LogUtils.logError("pushVideo", "setPreviewSize -------->width=" + surfaceView.getMeasuredWidth() + ", height=" + surfaceView.getMeasuredHeight());
        LogUtils.logError("pushVideo", "setPreviewSize **************END****************");
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }


    /**
     * 开始推流
     */
    public void startPush() {
        LogUtils.logError("pushVideo", "start push video **************START****************");
        // Needs a recorder and a non-empty push URL. An exception from startRecord is swallowed,
        // and recordStarted is set afterward either way.
        if (recorder == null || TextUtils.isEmpty(pushUrl)) {
            return;
        }
        LogUtils.logError("pushVideo", "start push video------------>pushUrl=" + pushUrl);
        try {
            recorder.startRecord(pushUrl);
        } catch (Exception e) {
        }
        recordStarted = true;
        LogUtils.logError("pushVideo", "start push video  **************END****************");
    }


    /**
     * Calls startRecord again only if a push was started and not stopped, and always refocuses.
     * Any error is logged and the method still returns normally.
     */
    public void resumePush() {
        LogUtils.logError("pushVideo", "start push video and focus **************START****************");
        try {
            if (recorder == null) {
                return;
            }
            if (recordStarted && !TextUtils.isEmpty(pushUrl)) {
                recorder.startRecord(pushUrl);
            }
            recorder.focusing(0.5f, 0.5f);
        } catch (Exception e) {
            LogUtils.logError("pushVideo", "start push video and focus ERROR!!!!!!!! " + e.getMessage());
        }
        LogUtils.logError("pushVideo", "start push video and focus **************END****************");
    }

    /**
     * 停止推流
     */
    public void stopPush() {
        LogUtils.logError("pushVideo", "stop video **************START****************");
        // Without a recorder it returns without clearing recordStarted.
        if (recorder != null) {
            recorder.stopRecord();
        } else {
            return;
        }
        recordStarted = false;
        LogUtils.logError("pushVideo", "stop video **************END****************");
    }

    /**
     * Stops recording if started, removes all ten event subscriptions and resets the recorder.
     * recordStarted is left unchanged, so a later resumePush still calls startRecord.
     */
    public void resetRecorder() {
        LogUtils.logError("pushVideo", "reset video **************START****************");
        if (recorder != null) {
            if (recordStarted) {
                LogUtils.logError("pushVideo", "reset video --------->stop record");
                recorder.stopRecord();
            }
            LogUtils.logError("pushVideo", "reset video --------->unSubscribeEvent");
            // 退出事件订阅
            recorder.unSubscribeEvent(9);
            recorder.unSubscribeEvent(8);
            recorder.unSubscribeEvent(1);
            recorder.unSubscribeEvent(7);
            recorder.unSubscribeEvent(4);
            recorder.unSubscribeEvent(3);
            recorder.unSubscribeEvent(18);
            recorder.unSubscribeEvent(24);
            recorder.unSubscribeEvent(25);
            recorder.unSubscribeEvent(16);
            LogUtils.logError("pushVideo", "reset video --------->reset");
            recorder.reset();
            LogUtils.logError("pushVideo", "reset video **************END****************");
        }
    }

    /**
     * Releases, then drops the recorder, surface, watermark and activity. The config map and push
     * URL are kept, and isInitialized becomes false until the next init.
     */
    public void destroy() {
        releaseRecorder();
        this.recorder = null;
        this.surface = null;
        this.watermark = null;
        this.activity = null;
    }

    /**
     * 切换镜头
     */
    public void switchCamera() {
        // Switches the live camera and mirrors that in the config so a later prepare uses the same
        // camera. A facing value of 0 becomes 1, and any other integer becomes 0. Exceptions are
        // swallowed.
        LogUtils.logError("pushVideo", "switchCamera **************START****************");
        try {
            if (recorder != null) {
                recorder.switchCamera();
            }
            if (config != null) {
                Object facing = config.get("camera-facing");
                if (facing instanceof Integer) {
                    if (((Integer) facing).intValue() == 0) {
                        config.put("camera-facing", 1);
                    } else {
                        config.put("camera-facing", 0);
                    }
                }
            }
        } catch (Exception e) {
        }
        LogUtils.logError("pushVideo", "switchCamera **************END****************");
    }

    public boolean isInitialized() {
        // True from init until destroy.
        return recorder != null;
    }

    /**
     * 重置录制器
     */
    public void switchSurface() {
        // Resets the recorder only; unlike resetRecorder it neither stops recording nor removes
        // event subscriptions.
        LogUtils.logError("pushVideo", "reset video **************START****************");
        if (recorder != null) {
            LogUtils.logError("pushVideo", "reset video --------->reset");
            recorder.reset();
            LogUtils.logError("pushVideo", "reset video **************END****************");
        }
    }
}
