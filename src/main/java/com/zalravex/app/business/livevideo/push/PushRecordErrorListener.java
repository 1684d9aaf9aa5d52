/*
 * Recorder error callback that logs each code and reports -22 through the pusher's onPushMessage.
 * Unless a reconnect is already under way, it posts an ErrorRetryTask to the main thread to fetch
 * a new push address.
 */
package com.zalravex.app.business.livevideo.push;

import com.alibaba.livecloud.live.OnLiveRecordErrorListener;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;

class PushRecordErrorListener implements OnLiveRecordErrorListener {
    final PushVideoFragment pusher;
    PushRecordErrorListener(PushVideoFragment pusher) {
        this.pusher = pusher;
    }
    // 错误回调
    @Override
    public void onError(int err) {
        LogUtils.logError("pushVideo", "ERROR>>>Live stream connection error-->" + err);

        switch (err) {
            case -22:
                pusher.onPushMessage("-22\u9519\u8bef\u4ea7\u751f");
                break;
        }

        // PushUrlCallback.onFinish clears isReconnecting, which opens this path again for the next
        // error.
        if (!pusher.isReconnecting) {
            SocietyApplication.postToMainThread(new ErrorRetryTask(this));
        }

    }
}
