/*
 * Network callbacks from the live streaming SDK for the push fragment. They log connection
 * changes, warn the user when the network is busy, and count reconnect failures in the pusher's
 * retryCount, stopping the push after repeated failures. PushUrlCallback also writes that counter,
 * so both paths move the same number.
 */
package com.zalravex.app.business.livevideo.push;

import com.alibaba.livecloud.live.OnNetworkStatusListener;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.push.recorder.LiveRecorder;

class PushNetworkStatusListener implements OnNetworkStatusListener {
    final PushVideoFragment pusher;
    PushNetworkStatusListener(PushVideoFragment pusher) {
        this.pusher = pusher;
    }
    //推流网络连接状态监听
    @Override
    public void onConnectionStatusChange(int status) {
        LogUtils.logError("pushVideo", "onConnectionStatusChange()------->ffmpeg Live stream connection status-->" + status);
        // Only codes 1, 2 and 4 get their own extra log line; every other code falls to the
        // default branch after the first log.
        switch (status) {
            case 1:
                //开始推流连接
                LogUtils.logError("pushVideo", "onConnectionStatusChange()------->Start live stream connection!\uff08\u5f00\u59cb\u63a8\u6d41\u8fde\u63a5\uff09");
                break;
            case 2:
                //推流连接建立成功
                LogUtils.logError("pushVideo", "onConnectionStatusChange()------->Live stream connection is established!\uff08\u63a8\u6d41\u8fde\u63a5\u5efa\u7acb\u6210\u529f\uff09");
                // An established connection resets the failure count to zero, so later reconnect
                // failures start counting again from one.
                pusher.retryCount = 0;
                break;
            case 4:
                //推流连接关闭
                LogUtils.logError("pushVideo", "onConnectionStatusChange()------->Live stream connection is closed!\uff08\u63a8\u6d41\u8fde\u63a5\u5173\u95ed\uff09");
                break;
            default:
                break;
        }
    }
    //网络不佳提示
    @Override
    public void onNetworkBusy() {
        LogUtils.logError("pushVideo", "network_status==== on network busy ====");
        // A fixed toast is shown on every busy callback.
        ToastUtils.showToast(SocietyApplication.getAppContext(), "\u5f53\u524d\u7f51\u7edc\u72b6\u6001\u6781\u5dee\uff0c\u5df2\u65e0\u6cd5\u6b63\u5e38\u6d41\u7545\u76f4\u64ad\uff0c\u786e\u8ba4\u8981\u7ee7\u7eed\u76f4\u64ad\u5417\uff1f");
    }
    //网络状态恢复正常
    @Override
    public void onNetworkFree() {
        LogUtils.logError("pushVideo", "network_status===== on network free ====");
    }
    //网络重连失败
    @Override
    public boolean onNetworkReconnectFailed() {
        LogUtils.logError("pushVideo", "onNetworkReconnectFailed() --------->Reconnect timeout, not adapt to living(\u91cd\u8fde\u5931\u8d25)");
        // Traced from zero: failures one and two return true and the third returns false. The
        // fourth and later failures also stop the recorder and report through onPushMessage.
        pusher.retryCount++;
        if (pusher.retryCount > 3) {
            ToastUtils.showToast(SocietyApplication.getAppContext(), "\u957f\u65f6\u95f4\u91cd\u8fde\u5931\u8d25\uff0c\u5df2\u4e0d\u9002\u5408\u76f4\u64ad\uff0c\u8bf7\u9000\u51fa");
            LiveRecorder.getInstance().stopPush();
            pusher.onPushMessage("\u7f51\u7edc\u91cd\u8fde\u5931\u8d25");
        }
        return pusher.retryCount < 3;
    }
}
