/*
 * Handles the answer to each periodic poll started by requestVideoUrl, without touching playback
 * or reconnect state. Only a successful answer with data is counted. An empty address raises the
 * player's emptyUrlCount and, once it reaches maxEmptyCount, posts PlayVideoCompleteEvent; a
 * non-empty address resets the count. Failures, missing data and unsuccessful answers are only
 * logged and leave the count as it was.
 */
package com.zalravex.app.business.livevideo.play.listener;

import android.text.TextUtils;

import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.model.eventbus.livevideo.PlayVideoCompleteEvent;
import com.zalravex.app.model.livevideo.apply.SeeVideoResult;

import org.greenrobot.eventbus.EventBus;

class VideoUrlPollCallback extends OKHttpCallback {

    final LivePlayer player;

    VideoUrlPollCallback(LivePlayer player) {
        this.player = player;
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        LogUtils.logError(player.TAG, "getVideoUrl onFailure()>>>>>>>task =" + task + ", result=" +
                result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        LogUtils.logError(player.TAG, "getVideoUrl onNetUnavailable()>>>>>>>task =" + task);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        LogUtils.logError(player.TAG, "getVideoUrl onSuccess()>>>>>>>task =" + task + ", result=" +
                result);
        LogUtils.logError("test", "getVideoUrl onSuccess()>>>>>>>task =" + task + ", result=" +
                result);
        if (null != result) {
            SeeVideoResult seeVideoResult = (SeeVideoResult) result.resultObj;
            if (null != seeVideoResult && seeVideoResult.isSuccess()) {
                if (seeVideoResult.getData() != null) {
                    String url = seeVideoResult.getData().getRtmp();
                    if (TextUtils.isEmpty(url)) {
                        // Example with maxEmptyCount 3: three empty polls in a row take the count
                        // to 1, 2 and 3, and the third posts the event. A fourth empty poll makes
                        // 4 and posts it again, because the count only resets on a non-empty
                        // address.
                        ++player.emptyUrlCount;
                        if(player.emptyUrlCount >= player.maxEmptyCount) {
                            EventBus.getDefault().post(new PlayVideoCompleteEvent());
                        }
                    } else {
                        // Any non-empty address restarts the run, so only consecutive empty
                        // answers end playback.
                        player.emptyUrlCount = 0;
                    }
                }
            }
        }
    }
}
