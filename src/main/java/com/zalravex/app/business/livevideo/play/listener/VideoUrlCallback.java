/*
 * Handles the answer to an address request made by reconnect. A failed request, a missing answer
 * or an unsuccessful answer leads to another attempt in 5 s for automatic reconnects, or to a
 * retry prompt for user-started ones. A usable address resets the attempt count, becomes the
 * player's URL and is posted in a PlayVideoResetSurfaceEvent, with a playback check 15 s later. An
 * empty address posts PlayVideoCompleteEvent. onFinish releases the reconnecting and
 * retryScheduled flags and hides the loading state.
 */
package com.zalravex.app.business.livevideo.play.listener;

import android.text.TextUtils;

import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.eventbus.livevideo.PlayVideoCompleteEvent;
import com.zalravex.app.model.eventbus.livevideo.PlayVideoLoadingEvent;
import com.zalravex.app.model.eventbus.livevideo.PlayVideoResetSurfaceEvent;
import com.zalravex.app.model.livevideo.apply.SeeVideoResult;

import org.greenrobot.eventbus.EventBus;

class VideoUrlCallback extends OKHttpCallback {

    final LivePlayer player;

    /**
     * Chooses between scheduling another automatic attempt and prompting at once.
     */
    final boolean isUserClick;

    VideoUrlCallback(LivePlayer player, boolean isUserClick) {
        this.player = player;
        this.isUserClick = isUserClick;
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        LogUtils.logError(player.TAG, "getVideoUrl onFailure()>>>>>>>task =" + task + ", result=" +
                result);
        if (!isUserClick) {
            // Incremented before scheduling, so the next reconnect(false) compares the new count
            // against 3.
            player.reconnectCount += 1;
            player.retryConnectLater();
        } else {
            player.postRetryEvent();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        player.reconnecting = false;
        player.retryScheduled = false;
        EventBus.getDefault().post(new PlayVideoLoadingEvent(false));
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        LogUtils.logError(player.TAG, "getVideoUrl onNetUnavailable()>>>>>>>task =" + task);
        SocietyApplication.postToMainThread(new NoNetTask(this));
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        LogUtils.logError(player.TAG, "getVideoUrl onSuccess()>>>>>>>task =" + task + ", result=" +
                result);
        LogUtils.logError("test", "getVideoUrl onSuccess()>>>>>>>task =" + task + ", result=" +
                result);
        if (null == result) {
            if (this.isUserClick) {
                player.postRetryEvent();
            } else {
                player.reconnectCount += 1;
                player.retryConnectLater();
            }
        } else {
            SeeVideoResult seeVideoResult = (SeeVideoResult) result.resultObj;
            if (null == seeVideoResult || !seeVideoResult.isSuccess()) {
                if (this.isUserClick) {
                    player.postRetryEvent();
                } else {
                    player.reconnectCount += 1;
                    player.retryConnectLater();
                }
            } else {
                // A successful answer without data prompts for a retry whoever started the
                // request.
                if (seeVideoResult.getData() == null) {
                    player.postRetryEvent();
                } else {
                    String url = seeVideoResult.getData().getRtmp();
                    if (TextUtils.isEmpty(url)) {
                        EventBus.getDefault().post(new PlayVideoCompleteEvent());
                    } else {
                        // A usable address restores the full budget of three automatic attempts
                        // for later drops.
                        player.reconnectCount = 1;
                        PlayVideoResetSurfaceEvent event = new PlayVideoResetSurfaceEvent();
                        player.playUrl = url;
                        event.videoUrl = url;
                        EventBus.getDefault().post(event);
                        // If the stream still is not playing 15 s later, PlaybackCheckTask and
                        // RetryPlayTask post a retry prompt.
                        SocietyApplication.postToMainThreadDelayed(new PlaybackCheckTask(this), 15 * 1000L);
                    }
                }
            }
        }
    }
}
