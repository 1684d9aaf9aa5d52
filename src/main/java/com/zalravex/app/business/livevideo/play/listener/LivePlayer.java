/*
 * Wraps one process-wide AliVcMediaPlayer for live rooms and keeps the room, pause and reconnect
 * state around it. startPlay builds and wires the player on first use, plays a URL, and starts a
 * timer that re-requests the room's stream address through VideoUrlPollCallback, 10 s after
 * starting and then every 5 s. reconnect, called directly or by ReconnectTask, fetches a fresh
 * address through VideoUrlCallback. That callback either posts the new URL on EventBus or
 * schedules another automatic attempt 5 s later. Once three automatic attempts have failed,
 * postRetryEvent offers a manual retry instead. The reconnecting and retryScheduled flags keep
 * requests and retry prompts from overlapping, and destroy resets all of this state.
 */
package com.zalravex.app.business.livevideo.play.listener;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.alivc.player.NDKCallback;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.model.eventbus.livevideo.LiveVideoRetryEvent;
import com.zalravex.app.model.eventbus.livevideo.PlayVideoLoadingEvent;

import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class LivePlayer {

    /**
     * Package-visible so the listener and task classes log under the same tag.
     */
    static final String TAG = "videoPlayer";

    private Activity activity;

    private SurfaceView surfaceView;

    /**
     * Package-visible so tasks and callbacks can check isPlaying. It is null before startPlay and
     * after stop or destroy, so the methods that touch it check for null first.
     */
    AliVcMediaPlayer player;

    /**
     * Receives state codes: 1 after startPlay, 3 on pause, 4 on resume, 2 on stop or destroy.
     */
    private PlayStateListener stateListener = null;

    private String roomId = "";

    /**
     * When true, onActivityPaused leaves playback running. resume clears it.
     */
    private boolean keepPlayingInBackground = false;

    /**
     * Set both by a user pause and by onActivityPaused.
     */
    private boolean paused = false;

    /**
     * Tells a user pause apart from an activity pause, so onActivityResumedPlayback restarts only
     * streams the activity paused.
     */
    private boolean pausedByUser = false;

    /**
     * Updated by onActivityStopped and read by onActivityResumed for logging.
     */
    private boolean inForeground = true;

    /**
     * Kept within 0 to 100 by adjustVolume, starting at 50. It survives stop, so a later player
     * gets the old value only on the next adjustVolume.
     */
    private int volume = 50;

    /**
     * Mirrors the mode last set by startPlay or switchScalingMode so switchScalingMode knows which
     * way to toggle. setScalingMode does not update it.
     */
    private MediaPlayer.VideoScalingMode scalingMode =
            MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;

    /**
     * Reset whenever the player is released, so the toggle starts again from unmuted with the next
     * player.
     */
    private boolean muted = false;

    private static LivePlayer instance;

    private ApplyLiveVideoApi videoUrlRequest; // 刷新视频流地址

    private Timer pollTimer; // 轮询

    /**
     * Starts at 1 and rises by one per failed automatic attempt. It is reset to 1 by a usable
     * address, by postRetryEvent and by destroy.
     */
    int reconnectCount = 1; // 重连的次数

    /**
     * True from the moment reconnect sends a request until VideoUrlCallback.onFinish. While set,
     * reconnect returns at once and postRetryEvent posts nothing.
     */
    boolean reconnecting = false; // 是否正在重连

    /**
     * Set when a retry prompt is posted and cleared in VideoUrlCallback.onFinish and destroy, so
     * the same prompt is not posted twice.
     */
    boolean retryScheduled = false; // 是否已经设置可以重连

    private long pollIntervalMs = 5000L; // 直播流轮询间隔毫秒数

    /**
     * Number of consecutive empty addresses from polling after which VideoUrlPollCallback posts
     * PlayVideoCompleteEvent.
     */
    int maxEmptyCount = 3;

    /**
     * Reset to 0 by a non-empty polled address and by destroy.
     */
    int emptyUrlCount = 0;

    private LivePlayer() {

    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static LivePlayer getInstance() {
        if (null == instance) {
            synchronized (LivePlayer.class) {
                if (null == instance) {
                    instance = new LivePlayer();
                }
            }
        }
        return instance;
    }

    /**
     * 上报异常
     */
    void reportError(String msg) {
        LogUtils.logError(TAG, "video player>>>>>>>>>>>>reportError 错误:" + msg);
        SocietyApplication.postToMainThread(new ReportErrorTask(this));
    }

    /**
     * 轮询刷新流地址
     */
    private void togglePolling(boolean enable) {
        // Enabling always replaces any existing timer, because a cancelled java.util.Timer cannot
        // be scheduled again. Disabling cancels the timer and drops it.
        if (enable) {
            try {
                if (pollTimer != null) {
                    pollTimer.cancel();
                    pollTimer = null;
                }
                if (pollTimer == null) {
                    pollTimer = new Timer();
                }
                // The first poll comes 10 s after start, then one every pollIntervalMs.
                // PollTimerTask runs on the Timer's own thread, not the main thread.
                pollTimer.schedule(new PollTimerTask(this), 10000, pollIntervalMs);
            } catch (Exception e) {
            }
        } else if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * 重连
     */
    final void retryConnectLater() {
        // Runs reconnect(false) on the main thread after 5 s, so each failed automatic attempt
        // waits before the next.
        SocietyApplication.postToMainThreadDelayed(new ReconnectTask(this), 5 * 1000L);
    }

    /**
     * 请求播放地址
     */
    final void requestVideoUrl() {
        Context context = SocietyApplication.getAppContext();
        if (CommonUtils.isNetworkAvailable(context)) {
            if (null == player) {
                LogUtils.logError(TAG, "getVideoUrl >>>>>>>video player is null..............");
                return;
            }
            if (TextUtils.isEmpty(roomId)) {
                LogUtils.logError(TAG, "getVideoUrl >>>>>>>roomId =" + roomId);
                return;
            }

            if (videoUrlRequest == null) {
                videoUrlRequest = new ApplyLiveVideoApi(context, TAG);
            }
            videoUrlRequest.lookLive(roomId, null, new VideoUrlPollCallback(this));
        }
    }

    /**
     * Example: volume 95 with delta +10 gives 105, clamped to 100; volume 50 with delta -60 gives
     * -10, clamped to 0. Nothing changes while there is no player.
     */
    public void adjustVolume(int delta) {
        if (null != player) {
            volume = volume + delta;
            if (volume > 100) {
                volume = 100;
            }
            if (volume < 0) {
                volume = 0;
            }
            player.setVolume(volume);
        }
    }

    public void setSurface(Surface surface) {
        if (null != player) {
            player.setVideoSurface(surface);
        }
    }

    public void setScalingMode(MediaPlayer.VideoScalingMode mode) {
        if (null != player) {
            player.setVideoScalingMode(mode);
        }
    }

    public void setKeepPlayingInBackground(boolean keep) {
        keepPlayingInBackground = keep;
    }

    /**
     * Always stores the activity, room, surface and URL, but returns false and plays nothing when
     * the URL is empty or the surface is null. Otherwise the player and its listeners are built
     * only the first time; later calls reuse that player and just prepare the new URL. Every
     * successful start restarts polling.
     */
    public boolean startPlay(Activity activity, String roomId, String playUrl, SurfaceView surfaceView) {
        boolean started = false;

        LogUtils.logError(TAG, "start play.");

        this.activity = activity;
        this.roomId = roomId;
        this.surfaceView = surfaceView;
        this.playUrl = playUrl;
        if (!TextUtils.isEmpty(playUrl) && null != surfaceView) {
            if (player == null) {
                player = new AliVcMediaPlayer(SocietyApplication.getAppContext(), surfaceView);
                player.setPreparedListener(new PlayerPreparedListener());
                player.setErrorListener(new PlayerErrorListener(this));
                player.setInfoListener(new PlayerInfoListener(this));
                player.setCompletedListener(new CompletedListener(this));
                player.setVideoSizeChangeListener(new PlayerVideoSizeListener(this));
                player.setBufferingUpdateListener(new BufferingListener(this));
                player.setStopedListener(new PlayerStoppedListener(this));
                player.setDefaultDecoder(1);
                player.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                // Keeps the stored mode in line with the player, so the first switchScalingMode
                // moves to cropping.
                scalingMode = MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
                player.setMediaType(MediaPlayer.MediaType.Live);
            }
            player.prepareAndPlay(playUrl);
            if (this.stateListener != null) {
                this.stateListener.onStateChanged(1);
            }
            started = true;
            LogUtils.logError(TAG, "start play: decoderType=" + (NDKCallback.getDecoderType() == 0 ? "HardDeCoder" : "SoftDecoder"));
            togglePolling(true);
        }
        return started;
    }

    /**
     * pausedByUser is set so that an activity resume does not restart a stream the user paused.
     */
    public void pause() {
        if (null != this.player) {
            player.pause();
            this.paused = true;
            this.pausedByUser = true;
            if (this.stateListener != null) {
                this.stateListener.onStateChanged(3);
            }
        }
    }

    /**
     * Without network, hides the loading state and offers a retry at once. With a request already
     * in flight, returns, so only one VideoUrlCallback is pending. An empty room id only logs.
     */
    public void reconnect(boolean isUserClick) {
        Context context = SocietyApplication.getAppContext();
        if(!CommonUtils.isNetworkAvailable(context)) {
            EventBus.getDefault().post(new PlayVideoLoadingEvent(false));
            postRetryEvent();
            return;
        }
        if (null == player) {
            LogUtils.logError(TAG, "getVideoUrl >>>>>>>video player is null..............");
            return;
        }
        LogUtils.logError(TAG, "getVideoUrl >>>>>>>isReconnect =" + reconnecting);
        if (reconnecting) {
            return;
        }

        if (TextUtils.isEmpty(roomId)) {
            LogUtils.logError(TAG, "getVideoUrl >>>>>>>roomId =" + roomId);
        } else {
            LogUtils.logError(TAG, "getVideoUrl >>>>>>>reconnectCount =" + reconnectCount + ", " +
                    "isUserClick=" + isUserClick);

            // User clicks always go through. Automatic calls stop once the count passes 3.
            // Example: the count starts at 1 and becomes 2, 3 and 4 after three failed automatic
            // attempts, so the fourth automatic call posts a retry prompt instead.
            if (!isUserClick && reconnectCount > 3) {
                EventBus.getDefault().post(new PlayVideoLoadingEvent(false));
                postRetryEvent();
            } else {
                if (videoUrlRequest == null) {
                    videoUrlRequest = new ApplyLiveVideoApi(context, TAG);
                }

                // Set before the request so any reconnect call before onFinish returns early.
                reconnecting = true;
                EventBus.getDefault().post(new LiveVideoRetryEvent(false));
                EventBus.getDefault().post(new PlayVideoLoadingEvent(true));
                videoUrlRequest.lookLive(roomId, null, new VideoUrlCallback(this, isUserClick));
            }
        }
    }

    /**
     * Also clears keepPlayingInBackground, so the next activity pause pauses playback again.
     */
    public void resume() {
        if (null != player) {
            this.paused = false;
            this.pausedByUser = false;
            this.keepPlayingInBackground = false;
            player.play();
            if (this.stateListener != null) {
                this.stateListener.onStateChanged(4);
            }
        }
    }

    /**
     * stop play
     */
    public void stop() {

        LogUtils.logError(TAG, "AudioRender: stop play");

        if (null != player) {
            player.releaseVideoSurface();
            player.stop();
            if (this.stateListener != null) {
                stateListener.onStateChanged(2);
            }
            player.reset();
            player.destroy();
            player = null;
            muted = false;
        }

    }

    /**
     * Releases the player and clears the whole session: room, listeners, reconnect flags and
     * counts, the pending address request and polling.
     */
    public void destroy() {
        LogUtils.logError(TAG, "AudioRender: destroy play");

        if (null != player) {
            player.releaseVideoSurface();
            player.stop();
            if (this.stateListener != null) {
                stateListener.onStateChanged(2);
            }
            player.destroy();
            player = null;
            muted = false;
        }
        activity = null;
        this.stateListener = null;
        surfaceView = null;
        this.roomId = "";
        reconnectCount = 1;
        reconnecting = false;
        retryScheduled = false;
        if (videoUrlRequest != null) {
            videoUrlRequest.cancel();
            videoUrlRequest = null;
        }
        emptyUrlCount = 0;
        togglePolling(false);
    }

    /**
     * Restarts playback only after a pause by onActivityPaused: not after a user pause, and not
     * when background playback was kept.
     */
    public void onActivityResumedPlayback() {
        if (null != player && !keepPlayingInBackground && paused && !pausedByUser) {
            paused = false;
            player.play();
        }
    }

    public void onActivityResumed() {
        if (inForeground) {
            LogUtils.logError(TAG, ">>>>>>>>>>>>>>>>>>>切到前台 activity process");
        }
    }

    public void onActivityPaused() {
        LogUtils.logError(TAG, "onPause." + keepPlayingInBackground + " " + paused + " " + (null == player));
        // Marks paused without pausedByUser, so onActivityResumedPlayback can undo exactly this
        // pause.
        if (!keepPlayingInBackground && !paused && null != player) {
            Log.e(TAG, "onPause mpayer.");
            player.pause();
            paused = true;
        }
    }

    public void onActivityStopped() {
        inForeground = isAppInForeground();
        if (!inForeground) {
            LogUtils.logError(TAG, ">>>>>>>>>>>>>>>>>>>切到后台 activity process");
        }
    }

    /**
     * Last URL passed to startPlay. VideoUrlCallback overwrites it with each fresh address.
     */
    String playUrl;

    public boolean isPlayerNull() {
        return null == player;
    }

    public void notifySurfaceChanged() {
        if (null != player) {
            player.setSurfaceChanged();
        }
    }

    public void releaseSurface() {
        if (null != player) {
            player.releaseVideoSurface();
        }
    }

    /**
     * True only when the running process with this app's process name has foreground importance.
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) SocietyApplication.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            // The name of the process that this object is associated with.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo
                    .IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(SocietyApplication.getAppContext()
                    .getApplicationInfo().processName)) {
                LogUtils.logError(TAG, "EntryActivity isRunningForeGround");
                return true;
            }
        }
        LogUtils.logError(TAG, "EntryActivity isRunningBackGround");
        return false;
    }

    /**
     * Posts at most one retry prompt until VideoUrlCallback.onFinish or destroy clears
     * retryScheduled, and none while a reconnect is in flight. Resetting reconnectCount gives the
     * next reconnect a fresh budget of three automatic attempts.
     */
    public void postRetryEvent() {
        if (!retryScheduled && !reconnecting) {
            reconnectCount = 1;
            retryScheduled = true;
            EventBus.getDefault().post(new LiveVideoRetryEvent(true));
        }
    }

    /**
     * 静音操作
     */
    public void switchMute() {
        if (null != player) {
            // The flag and the player's mute mode change together, so the next call undoes this
            // one.
            if (!muted) {
                muted = true;
                player.setMuteMode(true);
            } else {
                muted = false;
                player.setMuteMode(false);
            }
        }

    }

    /**
     * 画面缩放模式
     */
    public void switchScalingMode(View liveIconDisplayMode) {
        if (null != player) {
            // Toggles between fit and fit with cropping. Any other stored mode moves to cropping.
            if (scalingMode == MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) {
                player.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                scalingMode = MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
            } else {
                player.setVideoScalingMode(MediaPlayer.VideoScalingMode
                        .VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                scalingMode = MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
            }
        }
    }

}
