/*
 * Handles the reply to the tourist-access request made when a visitor who is not logged in opens a
 * live stream. Only task id 1120 is acted on. Each error becomes a toast task posted to the main
 * thread and ends processing. A successful reply that allows tourist access opens the player the
 * same way LivePlayerHelper does for logged-in users, but relaunches after 1000 ms through
 * LaunchPlayerTask. If tourist access is refused, the login screen is opened from the stored
 * activity.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.play.MainVideoPlayerActivity;
import com.zalravex.app.business.livevideo.play.listener.LivePlayer;
import com.zalravex.app.business.login.activity.LoginByPswActivity;
import com.zalravex.app.model.livevideo.OpenLiveTouristData;
import com.zalravex.app.model.livevideo.OpenLiveTouristResult;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

/**
 * 直播游客登录回调；
 */
class LiveTouristCallback extends OKHttpCallback {
    private final LivePlayerHelper owner;
    private final Activity activity;
    /**
     * Package-visible so LaunchPlayerTask can read the playback arguments when it launches the
     * player later.
     */
    final String userId;
    final String roomId;
    final String videoUrl;
    final LivesItem liveItem;

    LiveTouristCallback(LivePlayerHelper owner, Activity activity, String userId, String roomId, String videoUrl, LivesItem liveItem) {
        this.owner = owner;
        this.activity = activity;
        this.userId = userId;
        this.roomId = roomId;
        this.videoUrl = videoUrl;
        this.liveItem = liveItem;
    }

    @Override
    public void onNetUnavailable(boolean showNoNetTip, OKHttpTask task) {
        super.onNetUnavailable(showNoNetTip, task);
        // Toasts go through postToMainThread so they are shown on the UI thread whichever thread
        // delivers this callback.
        if (task.getId() == 1120) {
            //没有网络
            SocietyApplication.postToMainThread(new ShowNoNetTask(this));
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task.getId() == 1120) {
            //网络错误
            SocietyApplication.postToMainThread(new ShowNetworkErrorTask(this));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task.getId() == 1120) {
            // Checks run in order: null result, null resultObj, unsuccessful result, null data.
            // Each posts its own toast task and returns, so later steps can rely on the earlier
            // values being present.
            if (result == null) {
                SocietyApplication.postToMainThread(new ShowRequestErrorTask(this));
                return;
            }
            // resultObj is cast to OpenLiveTouristResult, so any other type here throws
            // ClassCastException.
            OpenLiveTouristResult resultModel = (OpenLiveTouristResult) result.resultObj;
            if (resultModel == null) {
                //没有得到数据
                SocietyApplication.postToMainThread(new ShowResultErrorTask(this));
                return;
            }
            // On failure the toast shows the server's own message through ShowResultMessageTask.
            if (!resultModel.isSuccess()) {
                //将返回的错误信息返回
                SocietyApplication.postToMainThread(new ShowResultMessageTask(this, resultModel));
                return;
            }
            OpenLiveTouristData data = resultModel.getData();
            if (data == null) {
                SocietyApplication.postToMainThread(new ShowEmptyDataTask(this));
                return;
            }
            // Without the launching activity, neither the player nor the login screen can be
            // started from it, so the reply is dropped with no message.
            if (activity == null) return;
            //未登录
            LogUtils.logError("videoPlayer", "liveVideo play:user is not login" + " OpenLiveTouristData=" + data);

            if(data.isOpenLiveTourist()) {
                LogUtils.logError("videoPlayer", "liveVideo play:user is not login" + " userId=" + userId + ", roomId=" +
                                                roomId + "," + "videoUrl=" + videoUrl);

                    // Same rules as the logged-in path: all three strings must be non-empty, and
                    // an open player screen is destroyed and finished before the relaunch, here
                    // after 1000 ms instead of 4000.
                    if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(videoUrl)) {
                        if (ActivityStackManager.getInstance(SocietyApplication.getAppContext()).count(MainVideoPlayerActivity.class) > 0) {//已经存在了
                            //销毁播放器
                            LivePlayer.getInstance().destroy();
                            //关闭activity
                            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity
                                    (MainVideoPlayerActivity.class);
                            //延迟启动
                            SocietyApplication.postToMainThreadDelayed(new LaunchPlayerTask(this), 1000);
                        } else {//不存在直接启动
                            // With no player screen open, the stored activity launches it
                            // directly.
                            MainVideoPlayerActivity.startPlayer(activity, userId, roomId, videoUrl, liveItem);
                        }
                    }
            }else{
                //如果不能游客访问，这里就直接跳转到登录界面
                Intent intent = new Intent(activity, LoginByPswActivity.class);
                // Tourist viewing is refused, so the visitor is sent to LoginByPswActivity instead
                // of the stream.
                activity.startActivity(intent);

            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
    }

}
