/*
 * Full-screen player for a short video, taken either from a local file path (the "path" extra) or
 * from a remote video id (the "aliyunvideoid" extra) that needs a play auth first. onCreate reads
 * the extras, inserts a TextureView, and either plays the local file after a 500 ms post or asks
 * PlayAuthLoader for the auth. A result with task id 3789 stores the auth and starts playRemote.
 * The Surface created in onSurfaceTextureAvailable is passed to VideoPlayer, which reports back
 * through the PlayerCallback methods that toggle the cover and loading overlays. A tap on the
 * container or a VideoCloseEvent finishes the activity, and onDestroy releases the player, the
 * EventBus registration and the receiver.
 */
package com.zalravex.app.business.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.util.LogUtil;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.home.player.PlayerCallback;
import com.zalravex.app.business.home.player.VideoPlayer;
import com.zalravex.app.business.home.receiver.HomeWatcherReceiver;
import com.zalravex.app.business.home.receiver.VideoCloseEvent;
import com.zalravex.app.business.home.request.PlayAuthLoader;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.model.home.SmallVideoInfo;
import com.zalravex.app.model.home.SmallVideoInfoResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 小视频播放页面
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SmallVideoPlayActivity extends BaseActivity implements TextureView.SurfaceTextureListener, PlayerCallback {
    private TextureView mTextureView;
    private ImageView coverView;
    private View loadingView;
    private VideoPlayer videoPresenter;
    /**
     * Null until the texture first becomes available; it is released and cleared again in
     * onSurfaceTextureDestroyed.
     */
    private Surface surface;
    private ImageView loadingImage;
    private String videoId, videoPath;
    private FrameLayout container;
    private HomeWatcherReceiver homeWatcherReceiver;
    /**
     * Kept after the first fetch so startPlayback can replay without a new request.
     */
    private String playAuth;
    private PlayAuthLoader authLoader;
    private String coverUrl;
    /**
     * Counts onRetry calls since the last onPlayStopped, which resets it to 0.
     */
    private int retryCount;

    /**
     * The "path" key must match the one onCreate reads; createVideoIntent's "aliyunvideoid" and
     * "conver_url" keys are matched there as well.
     */
    public static Intent createPathIntent(Context context, String videoPath) {
        Intent intent = new Intent(context, SmallVideoPlayActivity.class);
        intent.putExtra("path", videoPath);
        return intent;
    }

    public static Intent createVideoIntent(Context context, String videoId, String coverUrl) {
        Intent intent = new Intent(context, SmallVideoPlayActivity.class);
        intent.putExtra("aliyunvideoid", videoId);
        intent.putExtra("conver_url", coverUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smallvideo_play);
        // Registered here so onEvent can receive VideoCloseEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        registerHomeWatcher();
        if (videoPresenter == null) {
            videoPresenter = new VideoPlayer();
        }
        // Each extra is read through CommonUtils.getString, which receives both savedInstanceState
        // and the intent.
        videoId = CommonUtils.getString(savedInstanceState, getIntent(), "aliyunvideoid");
        videoPath = CommonUtils.getString(savedInstanceState, getIntent(), "path");
        coverUrl = CommonUtils.getString(savedInstanceState, getIntent(), "conver_url");
        initViews();
        // The cover and loading overlays stay up until onPrepared or onPlayStopped hides them.
        setCoverVisible(true);
        setLoadingVisible(true);
        setupTextureView();
        // An empty path means remote playback, which starts by fetching the play auth; a local
        // path is played by the delayed runnable in setupTextureView instead.
        if (TextUtils.isEmpty(videoPath)) {
            requestPlayAuth();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPresenter != null) {
            videoPresenter.release();
        }
        EventBus.getDefault().unregister(this);
        if (homeWatcherReceiver != null) {
            unregisterReceiver(homeWatcherReceiver);
        }
    }

    @Subscribe
    public void onEvent(VideoCloseEvent event) {
        if (event == null) {
            return;
        }
        finish();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        // Only task id 3789 is handled here; results for other ids go only to the superclass.
        switch (task.getId()) {
            case 3789:
                handlePlayInfo(result);
                break;
        }
    }

    @Override
    public void onNetUnavailable(boolean showTips, final OKHttpTask currentTask) {
        super.onNetUnavailable(showTips, currentTask);
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onFailure(final OKHttpTask currentTask, final OKResponseResult result) {
        super.onFailure(currentTask, result);
        showShortToast(getString(R.string.request_err));
    }

    @Override
    public void onFinish(final OKHttpTask task, final OKResponseResult responseResult) {
        super.onFinish(task, responseResult);
    }

    /**
     * Any null or empty step returns without notice, leaving the cover and loading overlays
     * showing and no playback started.
     */
    private void handlePlayInfo(OKResponseResult result) {
        if (result == null) {
            return;
        }
        SmallVideoInfoResult playInfoResult = (SmallVideoInfoResult) result.resultObj;
        if (playInfoResult == null) {
            return;
        }
        SmallVideoInfo playInfo = playInfoResult.getData();
        if (playInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(playInfo.getPlayAuth())) {
            return;
        }
        playAuth = playInfo.getPlayAuth();
        playWithAuth(playAuth);
    }

    private void playWithAuth(String playAuth) {
        if (TextUtils.isEmpty(playAuth)) {
            return;
        }
        videoPresenter.playRemote(videoId, playAuth, surface, this);
    }

    /**
     * loadingImage is looked up lazily inside loadingView, and its drawable is cast to
     * AnimationDrawable, so the layout's loading image must carry one. start is skipped when the
     * animation is already running.
     */
    private void setLoadingAnimation(boolean turnOn) {
        if (loadingImage == null && loadingView != null) {
            loadingImage = (ImageView) loadingView.findViewById(R.id.loading);
        }
        if (loadingImage == null) {
            return;
        }
        AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
        if (drawable == null) {
            return;
        }
        if (turnOn) {
            if (!drawable.isRunning()) {
                drawable.start();
            }
        } else {
            drawable.stop();
        }
    }

    private void registerHomeWatcher() {
        homeWatcherReceiver = new HomeWatcherReceiver();
        // Listens for the ACTION_CLOSE_SYSTEM_DIALOGS broadcast; the receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcherReceiver, filter);
    }

    private void requestPlayAuth() {
        if (authLoader == null) {
            // Created once and reused, so each retry goes through the same loader; its results
            // come back through onSuccess, onFailure and onNetUnavailable.
            authLoader = new PlayAuthLoader(this, instanceTag);
        }
        authLoader.loadPlayAuth(videoId, httpCallback);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setupTextureView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mTextureView = new TextureView(this);
        // Index 0 places the texture beneath the container's other children, so the cover and
        // loading views draw over the video.
        container.addView(mTextureView, 0, params);
        mTextureView.setSurfaceTextureListener(this);
        setCoverVisible(true);
        setLoadingVisible(true);
        // The 500 ms delay gives the new TextureView time to deliver its SurfaceTexture before a
        // local file is played; for remote videos the runnable does nothing.
        mTextureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(videoPath)) {
                    videoPresenter.playLocal(videoPath, surface, SmallVideoPlayActivity.this);
                }
            }
        }, 500);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void rebuildTextureView() {
        if (container == null || mTextureView == null) {
            return;
        }
        // The new view reuses the old view's layout params. Detaching the old view lets its
        // listener release the current Surface, and the new view supplies a fresh one through
        // onSurfaceTextureAvailable.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        container.removeView(mTextureView);
        mTextureView = new TextureView(this);
        container.addView(mTextureView, params);
        mTextureView.setSurfaceTextureListener(this);
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        View decorView = findViewById(R.id.main);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        container = (FrameLayout) findViewById(R.id.v_container);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        loadingView = findViewById(R.id.v_video_loading);
        // Tapping anywhere on the video area closes the player through onClick.
        container.setOnClickListener(this);
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoaderHelper.getImageLoader(this).displayImage(coverUrl, coverView, ImageLoaderHelper.createDisplayOptions(R.drawable.shape_image_default));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_container:
                finish();
                break;
        }
    }

    @Override
    public void onRetry() {
        // Calls one to three each request a new auth; on the fourth the overlays are shown and
        // nothing more is tried until onPlayStopped resets the count.
        retryCount++;
        if (retryCount > 3) {
            setCoverVisible(true);
            setLoadingVisible(true);
            return;
        }
        requestPlayAuth();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onBufferingStart() {
        setLoadingVisible(true);
    }

    @Override
    public void onBufferProgress(int progress) {
    }

    @Override
    public void startPlayback() {
        setLoadingVisible(true);
        // The surface view is rebuilt before playback restarts; remote playback reuses the stored
        // playAuth rather than requesting a new one.
        rebuildTextureView();
        if (!TextUtils.isEmpty(videoPath)) {
            videoPresenter.playLocal(videoPath, surface, this);
        } else {
            setCoverVisible(true);
            playWithAuth(playAuth);
        }
    }

    @Override
    public void onPrepared() {
        setCoverVisible(false);
        setLoadingVisible(false);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The SurfaceTexture is wrapped in a Surface, passed to the player, and the player is then
        // refreshed so it can use it.
        this.surface = new Surface(surface);
        if (videoPresenter != null) {
            videoPresenter.setSurface(this.surface);
        }
        if (videoPresenter != null) {
            videoPresenter.refresh();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LogUtil.log("smallvideo", "surfaceChanged>>>>> width=" + width + ", height=" + height);
        if (videoPresenter != null) {
            videoPresenter.refresh();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The Surface created for this texture is released here; returning true lets TextureView
        // release the SurfaceTexture itself.
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Returning true here tells TextureView that no more rendering will happen to this
        // SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setCoverVisible(boolean visible) {
        if (coverView != null) {
            // Visibility changes only when the requested state differs from the current one;
            // hiding uses GONE, so the cover takes no layout space.
            int currentVisibility = coverView.getVisibility();
            if (currentVisibility != View.VISIBLE && visible) {
                coverView.setVisibility(View.VISIBLE);
            } else if (currentVisibility == View.VISIBLE && !visible) {
                coverView.setVisibility(View.GONE);
            }
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            // The early returns also skip setLoadingAnimation when the view is already in the
            // requested state. With no loadingView the animation toggle still runs, but it finds
            // no image unless one was cached earlier.
            if (visible && loadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (!visible && loadingView.getVisibility() == View.GONE) {
                return;
            }
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        setLoadingAnimation(visible);
    }

    @Override
    public void onPlayStopped() {
        // A stop resets the retry budget to its full three attempts and hides both overlays.
        retryCount = 0;
        setCoverVisible(false);
        setLoadingVisible(false);
    }
}
