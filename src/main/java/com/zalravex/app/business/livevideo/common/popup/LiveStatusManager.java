/*
 * Asks the server for a live room's status and routes the user accordingly. start stores the
 * activity and id, shows a loading dialog and sends the request through a lazily created
 * LiveHomeApi. LiveStatusCallback hands a successful reply to handleStatusResult, which either
 * posts an error toast for the first missing or failed layer of the reply, or opens the
 * ended-video screen, the live player or the appointment screen. The single instance keeps the
 * activity between start and release, and release cancels the request and drops that activity.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKHttpCallback;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.apply.activity.LiveAppointMentInfoActivity;
import com.zalravex.app.business.livevideo.live_home.api.LiveHomeApi;
import com.zalravex.app.business.livevideo.play.VideoPlayerEndActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusData;
import com.zalravex.app.model.livevideo.live_home.AppointLiveStatusResult;
import com.zalravex.app.model.livevideo.live_home.LiveStatusItem;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

/**
 * 根据直播间状态进入直播间或预约直播
 */
public class LiveStatusManager {
    /**
     * Set by start and cleared by release; a reply handled after release finds null and opens
     * nothing.
     */
    private Activity activity;

    private String pendingLiveId;
    /**
     * Created on the first request and reused until release cancels and clears it.
     */
    private LiveHomeApi appointRequest;

    private static LiveStatusManager instance;

    /**
     * One callback object serves every request this manager sends.
     */
    private OKHttpCallback requestCallback = new LiveStatusCallback(this);

    private LiveStatusManager() {

    }

    /**
     * Created on the first call under the class lock; later calls return the same object.
     */
    public static LiveStatusManager getInstance() {
        if (instance == null) {
            synchronized (LiveStatusManager.class) {
                if (instance == null) {
                    instance = new LiveStatusManager();
                }
            }
        }

        return instance;
    }

    /**
     * Checks the reply layer by layer: the result, the parsed object, its success flag, then its
     * data. It stops at the first bad layer and posts a toast to the main thread.
     */
    void handleStatusResult(OKResponseResult result, String liveId) {
        if (result == null) {
            SocietyApplication.postToMainThread(new ResultNullToast(this));
            return;
        }
        AppointLiveStatusResult statusResult = (AppointLiveStatusResult) result.resultObj;
        if (statusResult == null) {
            SocietyApplication.postToMainThread(new ResultObjNullToast(this));
            return;
        }
        if (!statusResult.isSuccess()) {
            SocietyApplication.postToMainThread(new ResultMessageToast(this, statusResult));
            return;
        }
        AppointLiveStatusData data = statusResult.getData();
        if (data == null) {
            SocietyApplication.postToMainThread(new DataNullToast(this));
            return;
        }

        // Reads the field once into a local, so the checks and starts below all use the same
        // activity.
        final Activity activity = this.activity;
        if (activity != null) {
            LiveStatusItem liveStatusItem = data.getInfo();
            if (liveStatusItem != null) {
                // 根据直播间状态，进入直播间或预约直播
                if (data.isPlaying()) {
                    // A playing room with no video address opens the ended-video screen for that
                    // room id instead of the player.
                    if (TextUtils.isEmpty(liveStatusItem.getVideo())) {
                        Intent intent = VideoPlayerEndActivity.createIntent(activity, liveStatusItem.getId());
                        activity.startActivity(intent);
                    } else {
                        // 构造直播间实体
                        LivesItem livesItem = new LivesItem();
                        // Only these fields are copied from the status item; any other LivesItem
                        // field keeps its default.
                        livesItem.setUserId(liveStatusItem.getUserId());
                        livesItem.setTitle(liveStatusItem.getTitle());
                        livesItem.setCover(liveStatusItem.getCover());
                        livesItem.setUserName(liveStatusItem.getUserName());
                        livesItem.setOnlinePeople(liveStatusItem.getOnlinePeople());
                        livesItem.setAvatar(liveStatusItem.getAvatar());
                        livesItem.setAddress(liveStatusItem.getAddress());
                        livesItem.setIsStar(liveStatusItem.getIsStar());
                        livesItem.setUrlShare(liveStatusItem.getUrlShare());
                        livesItem.setLikeNumber(liveStatusItem.getLike());
                        livesItem.setLiveImg(liveStatusItem.getLiveImg());
                        livesItem.setIsFollow(liveStatusItem.getIsFollow());
                        livesItem.setId(liveStatusItem.getId());

                        // The player gets the user id, the room id and the video address along
                        // with the built item.
                        LivePlayerHelper.getInstance().playLiveVideo(activity,
                                liveStatusItem.getUserId(), liveStatusItem.getId(),
                                liveStatusItem.getVideo(), livesItem);
                    }
                } else {
                    // A room that is not playing opens the appointment info screen for that user
                    // and room.
                    Intent intent = LiveAppointMentInfoActivity.createIntent(activity,
                            liveStatusItem.getUserId(), liveStatusItem.getId());
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * A null activity or an empty id sends nothing and shows no loading dialog.
     */
    private void requestLiveStatus(Activity activity, String liveId) {
        if (activity != null && !TextUtils.isEmpty(liveId)) {
            if (appointRequest == null) {
                // The API object is built with the first activity passed and reused by later
                // requests until release.
                appointRequest = new LiveHomeApi(activity, "push_live_msg");
            }
            LoadingDialogManager.getInstance().showLoading(activity);
            appointRequest.checkReserveStatus(liveId, null, UserSession.getInstance().getUserId(), this.requestCallback);
        }
    }

    /**
     * Overwrites any earlier activity and id before requesting, so only the latest caller's
     * activity receives the outcome.
     */
    public void start(Activity activity, String liveId) {
        this.activity = activity;
        this.pendingLiveId = liveId;
        this.requestLiveStatus(activity, this.pendingLiveId);
    }

    /**
     * Hides the loading dialog, cancels any pending request and clears the state; a second call
     * finds the request already null.
     */
    public void release() {
        LoadingDialogManager.getInstance().dismiss();
        if (appointRequest != null) {
            appointRequest.cancel();
            appointRequest = null;
        }
        activity = null;
        // The id is reset to an empty string, not to null.
        pendingLiveId = "";
    }
}
