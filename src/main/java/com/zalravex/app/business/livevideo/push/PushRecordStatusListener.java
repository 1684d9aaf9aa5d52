/*
 * Recorder status callbacks for the push fragment. Camera attach, detach and attach failure are
 * only logged, and an illegal output resolution is logged and shown as a toast. When the preview
 * session attaches, the push resumes on the LiveRecorder singleton and two events go out on the
 * default EventBus for screens that follow playback start and loading state.
 */
package com.zalravex.app.business.livevideo.push;

import com.alibaba.livecloud.live.OnRecordStatusListener;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.push.recorder.LiveRecorder;
import com.zalravex.app.model.eventbus.livevideo.PlayVideoLoadingEvent;
import com.zalravex.app.model.eventbus.livevideo.StartPlayVideoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频状态变化回调
 */

class PushRecordStatusListener implements OnRecordStatusListener {
    final PushVideoFragment pusher;
    PushRecordStatusListener(PushVideoFragment pusher) {
        this.pusher = pusher;
    }
    // 摄像头打开
    @Override
    public void onDeviceAttach() {
        LogUtils.logError("pushVideo", "onDeviceAttach: \u6444\u50cf\u5934\u6253\u5f00\u6210\u529f");
    }
    // 摄像头打开失败
    @Override
    public void onDeviceAttachFailed(int err) {
        LogUtils.logError("pushVideo", "onDeviceAttachFailed: \u6444\u50cf\u5934\u6253\u5f00\u5931\u8d25");
    }
    // 摄像头关闭
    @Override
    public void onDeviceDetach() {
        LogUtils.logError("pushVideo", "onDeviceDetach: \u5173\u95ed\u6444\u50cf\u5934");
    }

    @Override
    public void onIllegalOutputResolution() {
        LogUtils.logError("pushVideo", "onIllegalOutputResolution:" + pusher.getAppString(R.string.illegal_output_resolution));
        ToastUtils.showToast(SocietyApplication.getAppContext(), R.string.illegal_output_resolution);
    }

    @Override
    public void onSessionAttach() {
        LogUtils.logError("pushVideo", "onSessionAttach: \u5f00\u542f\u9884\u89c8\u6210\u529f");
        // Resuming on every attach means a session that detaches and attaches again resumes the
        // push again.
        LiveRecorder.getInstance().resumePush();
        EventBus.getDefault().post(new StartPlayVideoEvent());
        // The loading event with false is posted after StartPlayVideoEvent, so subscribers see
        // playback start before the loading state is cleared.
        EventBus.getDefault().post(new PlayVideoLoadingEvent(false));
    }

    @Override
    public void onSessionDetach() {
        LogUtils.logError("pushVideo", "onSessionDetach: \u505c\u6b62\u9884\u89c8");
    }



}
