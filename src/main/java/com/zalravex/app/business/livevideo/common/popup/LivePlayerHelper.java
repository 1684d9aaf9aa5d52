/*
 * Singleton entry point for live video. It starts watching a stream, opens the anchor's push
 * screen, loads the native media libraries and initialises the Alivc player SDK. Watching takes
 * one of two paths. A logged-in user goes straight to MainVideoPlayerActivity. A visitor first
 * triggers a tourist-access request, and LiveTouristCallback then decides whether to play or send
 * them to login. In both paths an already open player screen is destroyed and finished first, and
 * the new one is launched after a delay.
 */
package com.zalravex.app.business.livevideo.common.popup;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;

import com.alivc.player.AliVcMediaPlayer;
import com.duanqu.qupai.jni.ApplicationGlue;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.common.api.LiveCommonRequest;
import com.zalravex.app.business.livevideo.play.MainVideoPlayerActivity;
import com.zalravex.app.business.livevideo.play.listener.LivePlayer;
import com.zalravex.app.business.livevideo.push.PushVideoActivity;
import com.zalravex.app.business.livevideo.push.PushVideoIntentBuilder;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

public class LivePlayerHelper {

    private static LivePlayerHelper instance;
    private LivePlayerHelper(){}

    /**
     * Double-checked lazy creation: the first caller creates the single helper, and later callers
     * get the same one.
     */
    public static LivePlayerHelper getInstance() {
        if (instance == null) {
            synchronized (LivePlayerHelper.class) {
                if(instance == null) {
                    instance = new LivePlayerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 用户进入观看直播
     */
    public void playLiveVideo(Activity activity, String anchorId, String roomId, String pullStreamUrl, LivesItem liveItem) {
        if (UserSession.getInstance().hasValidLogin()) {//如果已经登录
            LogUtils.logError("videoPlayer", "liveVideo play:user is login" + " userId=" + anchorId + ", roomId=" + roomId + "," +
                                            "videoUrl=" + pullStreamUrl);
                // Anchor id, room id and stream URL must all be non-empty; otherwise nothing
                // happens and the user sees no message.
                if(!TextUtils.isEmpty(anchorId) && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(pullStreamUrl)) {
                    // Only one player screen is kept. If one is already on the activity stack, the
                    // player is destroyed, that screen is finished, and DelayedPlayTask launches
                    // the new one 4000 ms later from the application context.
                    if (ActivityStackManager.getInstance(SocietyApplication.getAppContext()).count(MainVideoPlayerActivity.class) > 0) {//已经存在了
                        //销毁播放器
                        LivePlayer.getInstance().destroy();
                        //关闭activity
                        ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(MainVideoPlayerActivity.class);
                        //延迟启动
                        SocietyApplication.postToMainThreadDelayed(new DelayedPlayTask(this, anchorId, roomId, pullStreamUrl, liveItem), 4000);
                    } else {//不存在直接启动
                        // With no player screen open, the caller's activity launches it at once
                        // and no delay is needed.
                        MainVideoPlayerActivity.startPlayer(activity, anchorId, roomId, pullStreamUrl, liveItem);
                    }
                }
        } else {//未登录
            //先调用游客登录的借口
            LiveCommonRequest request = new LiveCommonRequest(SocietyApplication.getAppContext(), "videoPlayer");
            // The reply is handled in LiveTouristCallback, which carries the same activity and
            // playback arguments so it can start playback itself.
            request.requestOpenLiveTourist(new LiveTouristCallback(this, activity, anchorId, roomId, pullStreamUrl, liveItem));
        }
    }

    public void loadNativeLibs(Context context){
            if (context != null) {
                // The three libraries load in this fixed order ahead of
                // ApplicationGlue.initialize; with a null context nothing is loaded at all.
                System.loadLibrary("gnustl_shared");
                System.loadLibrary("qupai-media-thirdparty");
                System.loadLibrary("qupai-media-jni");
                ApplicationGlue.initialize(context);
            }
        }

       //启动推流界面
    public void startPush(Context context, String roomId, String rtmpUrl, AnchorRoomInfo result){
        LogUtils.logError("pushVideo", "pushVideo>>>>>context="+context+">>>roomId="+roomId+", rtmpUrl="+rtmpUrl
				+", roomInfo="+result);
        // An empty or null RTMP URL only logs a warning, and the push screen is not opened.
        if(TextUtils.isEmpty(rtmpUrl)){
            LogUtils.logError("pushVideo","warning: rtmpUrl is null");
        }else{
            // Fixed push settings: bitrate starts at 600 and may range from 400 to 1000 with 600
            // as best, 15 frames per second, front camera, and a watermark from assets offset 14
            // by 14.
            PushVideoIntentBuilder builder = new PushVideoIntentBuilder()
                    .setBestBitrate(600)
                    .setFrontCameraFace(Camera.CameraInfo.CAMERA_FACING_FRONT)
                    .setWatermarkDx(14)
                    .setWatermarkDy(14)
                    .setWatermarkSite(2)
                    .setUrl(rtmpUrl)
                    .setVideoResolution(1)
                    .setScreenOrientation(false)
                    .setWatermarkPath("assets://" + "Alivc/wartermark/qupai-logo.png")
                    .setMinBitrate(400)
                    .setMaxBitrate(1000)
                    .setFrameRate(15)
                    .setInitBitrate(600);
            // Any push screen already open is finished before the new one starts, so only one sits
            // on the stack.
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(PushVideoActivity.class);
            PushVideoActivity.startActivity2(context, builder,roomId,result);
        }
    }

    public void initPlayerSdk() {
        // The SDK later fetches its access key through AccessKeyProvider.getAccessToken.
        AliVcMediaPlayer.init(SocietyApplication.getAppContext(), "YOUR_BUSINESS_ID" , new AccessKeyProvider(this));
    }
}
