/*
 * Hosts the anchor's live-video push screen: it reads recorder and room settings from its
 * arguments, builds a SurfaceView for the camera preview, and hands the surface to the
 * LiveRecorder singleton once the host activity reports permission. Surface, touch, gesture and
 * recorder callbacks live in separate classes that read and write this fragment's package-private
 * fields, so those fields are shared state. requestPushUrl asks the server for a new connection
 * through ApplyLiveVideoApi, guarded by isReconnecting, retryCount and retryPending, and otherwise
 * posts a retry event. A Timer reports live time every minute from onVisible until the view is
 * destroyed, and EventBus events drive loading state, cover removal and URL requests.
 */
package com.zalravex.app.business.livevideo.push;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.livecloud.live.OnLiveRecordErrorListener;
import com.alibaba.livecloud.live.OnNetworkStatusListener;
import com.alibaba.livecloud.live.OnRecordStatusListener;
import com.alibaba.livecloud.model.AlivcWatermark;
import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.fragment.BaseHttpFragment;
import com.zalravex.app.business.livevideo.apply.api.ApplyLiveVideoApi;
import com.zalravex.app.business.livevideo.push.recorder.LiveRecorder;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.model.eventbus.livevideo.GetPushVideoUrlEvent;
import com.zalravex.app.model.eventbus.livevideo.LiveVideoRetryEvent;
import com.zalravex.app.model.eventbus.livevideo.PlayVideoLoadingEvent;
import com.zalravex.app.model.eventbus.livevideo.StartPlayVideoEvent;
import com.zalravex.app.model.eventbus.livevideo.SwitchSurfaceEvent;
import com.zalravex.app.model.livevideo.AnchorRoomInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PushVideoFragment extends BaseHttpFragment {
    private View contentView;
    private FrameLayout surfaceContainer;
    private FrameLayout logContainer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by SurfaceCallback when the surface is created and cleared when it is destroyed; null
     * before the first creation.
     */
    Surface surface;
    /**
     * Last size from surfaceChanged, used by TapGestureListener to scale tap positions; zero until
     * the first change.
     */
    int surfaceWidth;
    int surfaceHeight;
    ImageView coverImage;
    private ImageView coverImageAbove;
    View coverView;
    private View loadingView;
    /**
     * True while the surface container uses the small layout; createSurfaceView resets it to
     * false.
     */
    private boolean isSmallVideo;
    private RelativeLayout.LayoutParams smallLayoutParams;
    private RelativeLayout.LayoutParams fullLayoutParams;
    AnchorRoomInfo anchorRoomInfo;
    String pushUrl;
    private int videoResolution;
    private boolean screenOrientation;
    private int frontCameraFace;
    private AlivcWatermark watermark;
    /**
     * Automatic attempts are allowed while this is at most 3; requestRetry resets it to 1.
     */
    int retryCount;
    /**
     * Set when a push URL request is started; while true, requestPushUrl starts nothing and
     * requestRetry posts no event.
     */
    boolean isReconnecting;
    /**
     * Created lazily by requestPushUrl or UrlRefreshTask and cancelled in onDestroyView.
     */
    ApplyLiveVideoApi applyRequester;
    private Timer urlTimer;
    private TimerTask urlTimerTask;
    /**
     * Stops requestRetry from posting a second retry event; cleared when the fragment or its view
     * is destroyed.
     */
    boolean retryPending;
    GestureDetector gestureDetector;
    ScaleGestureDetector scaleGestureDetector;

    AlertDialog dialog;

    private int minBitrate;
    private int maxBitrate;
    private int bestBitrate;
    private int initBitrate;
    private int frameRate;

    public void onPushMessage(String message) {
    }

    @Override
    protected void onInvisible() {
        LogUtils.logError("pushVideo", "PushVideoFragment  reset push video");
    }

    @Override
    protected void onVisible() {
        LogUtils.logError("pushVideo", "PushVideoFragment  start push video");
        // Passes the current surface, which is null if the surface was destroyed;
        // ReleasePlayerTask then runs after three seconds.
        LiveRecorder.getInstance().prepare(this.surface);
        SocietyApplication.postToMainThreadDelayed(new ReleasePlayerTask(this), 3000);
        startUrlTimer();
    }

    public void setLoadingVisible(boolean visible) {
        if (this.loadingView == null) {
            return;
        }
        // Visibility is set only when it differs from the requested state.
        if (visible && this.loadingView.getVisibility() != View.VISIBLE || !visible && this.loadingView.getVisibility() != View.GONE) {
            this.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void loadArguments(Bundle data) {
        if (data != null) {
            // Missing keys leave defaults: getInt gives 0, getBoolean false, and getString or
            // getSerializable null.
            this.anchorRoomInfo = (AnchorRoomInfo) data.getSerializable("address_url");
            this.pushUrl = data.getString("url");
            this.videoResolution = data.getInt("video_resolution");
            this.screenOrientation = data.getBoolean("screen_orientation");
            this.frontCameraFace = data.getInt("front_camera_face");
            // The watermark is built even when no path is given, so it is non-null whenever
            // arguments exist.
            this.watermark = new AlivcWatermark.Builder().watermarkUrl(data.getString("watermark_path")).paddingX(data.getInt("watermark_dx")).paddingY(data.getInt("watermark_dy")).site(data.getInt("watermark_site")).build();
            this.minBitrate = data.getInt("min-bitrate");
            this.maxBitrate = data.getInt("max-bitrate");
            this.bestBitrate = data.getInt("best-bitrate");
            this.initBitrate = data.getInt("init-bitrate");
            this.frameRate = data.getInt("frame-rate");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for the Subscribe handlers below; onDestroyView unregisters.
        com.melrifen.base.util.EventBusHelper.register(this);
        this.contentView = inflater.inflate(R.layout.fragment_push_video, container, false);
        bindViews();
        return this.contentView;
    }

    private void bindViews() {
        if (this.contentView != null) {
            this.surfaceContainer = (FrameLayout) this.contentView.findViewById(R.id.v_surface_fullscreen);
            this.logContainer = (FrameLayout) this.contentView.findViewById(R.id.v_push_video_log);
            createSurfaceView();
            this.coverView = this.contentView.findViewById(R.id.v_cover);
            this.coverImage = (ImageView) this.contentView.findViewById(R.id.iv_cover);
            this.coverImageAbove = (ImageView) this.contentView.findViewById(R.id.iv_cover_above);
            this.loadingView = this.contentView.findViewById(R.id.v_video_loading);
            // The loading view starts shown; PlayVideoLoadingEvent and the failure paths of
            // requestPushUrl hide it.
            setLoadingVisible(true);
            // anchorRoomInfo comes from the arguments read in onCreate; without it the cover stays
            // empty.
            if (this.anchorRoomInfo != null) {
                ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext()).displayImage(this.anchorRoomInfo.getCover(), this.coverImage, ImageLoaderHelper.createDisplayOptions(0));
            }
            Drawable background = this.coverImageAbove.getBackground();
            // Only a bitmap background can be copied through BitmapUtils.applyAlpha; any other
            // drawable is left as it is.
            if (background instanceof BitmapDrawable) {
                this.coverImageAbove.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.applyAlpha(((BitmapDrawable) background).getBitmap(), 80)));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views exist so surfaceView, created in bindViews, can receive its
        // callbacks.
        setupSurfaceListeners();
    }

    private void setupSurfaceListeners() {
        if (this.surfaceView != null) {
            // Adding the callback here means surfaceCreated, and with it startSurfacePush, can
            // only follow this point.
            this.surfaceView.getHolder().addCallback(this.surfaceCallback);
            this.surfaceView.setOnTouchListener(this.touchListener);
        }
        // Detectors are created once and reused if this runs again.
        if (this.gestureDetector == null) {
            this.gestureDetector = new GestureDetector(SocietyApplication.getAppContext(), this.gestureListener);
        }
        if (this.scaleGestureDetector == null) {
            this.scaleGestureDetector = new ScaleGestureDetector(SocietyApplication.getAppContext(), this.scaleListener);
        }
        LiveRecorder.getInstance().init(this.activity, getArguments(), this.recordStatusListener, this.networkStatusListener, this.recordErrorListener);
    }

    public boolean isPushReady() {
        // Any other host activity counts as not ready, so startSurfacePush keeps waiting.
        if (this.activity instanceof PushVideoActivity) {
            return ((PushVideoActivity) this.activity).isPermissionGranted();
        }
        return false;
    }

    /**
     * Polls every 100 ms on the main thread until isPushReady is true, then binds the surface view
     * and the surface stored by SurfaceCallback to the recorder; there is no limit on attempts.
     */
    void startSurfacePush(final SurfaceHolder holder) {
        if (isPushReady()) {
            LiveRecorder.getInstance().prepareWithView(this.surfaceView, this.surface);
        } else {
            // the activity is not ready yet, try again shortly
            SocietyApplication.postToMainThreadDelayed(new Runnable() {
                public void run() {
                    PushVideoFragment.this.startSurfacePush(holder);
                }
            }, 100);
        }
    }

    /**
     * Checks run in order: network, room info, a request already started, room id, then the retry
     * limit. With handUp true the limit is skipped; GetPushVideoUrlEvent calls it that way.
     */
    final void requestPushUrl(boolean handUp) {
        if (CommonUtils.isNetworkAvailable(SocietyApplication.getAppContext())) {
            if (this.anchorRoomInfo != null) {
                LogUtils.logError("pushVideo", "getPushVideoUrl >>>>>>>isReconnect =" + this.isReconnecting);
                // While isReconnecting is set, a second call starts no new request.
                if (!this.isReconnecting) {
                    String roomId = this.anchorRoomInfo.getId();
                    if (TextUtils.isEmpty(roomId)) {
                        LogUtils.logError("pushVideo", "getPushVideoUrl >>>>>>>roomId =" + roomId);
                        return;
                    } else if (handUp || this.retryCount <= 3) {
                        EventBus.getDefault().post(new LiveVideoRetryEvent(false));
                        setLoadingVisible(true);
                        if (this.applyRequester == null) {
                            this.applyRequester = new ApplyLiveVideoApi(SocietyApplication.getAppContext(), this.instanceId);
                        }
                        // Set before the call so calls made meanwhile return early at the
                        // isReconnecting check.
                        this.isReconnecting = true;
                        this.applyRequester.anewConnection(UserSession.getInstance().getUserId(), roomId, new PushUrlCallback(this, handUp));
                        return;
                    } else {
                        // too many automatic attempts: let the user retry
                        LogUtils.logError("pushVideo", "getPushVideoUrl >>>>>>>roomId =" + roomId);
                        setLoadingVisible(false);
                        requestRetry();
                        return;
                    }
                }
                return;
            }
            return;
        }
        // Without network the loading view is hidden and a retry is offered at once, even if
        // anchorRoomInfo is null.
        setLoadingVisible(false);
        requestRetry();
    }

    private void startUrlTimer() {
        // No room id means no timer is started.
        if (this.anchorRoomInfo != null && !TextUtils.isEmpty(this.anchorRoomInfo.getId())) {
            if (this.urlTimer == null) {
                this.urlTimer = new Timer();
            }
            // A fresh task is made each time because a TimerTask that was scheduled or cancelled
            // cannot be scheduled again; the Timer itself is reused.
            if (this.urlTimerTask != null) {
                this.urlTimerTask.cancel();
            }
            this.urlTimerTask = null;
            if (this.urlTimerTask == null) {
                this.urlTimerTask = new UrlRefreshTask(this);
            }
            // First run after 10 seconds, then every 60 seconds on the Timer's own thread, until
            // onDestroyView cancels the timer.
            this.urlTimer.schedule(this.urlTimerTask, 10000, 60000);
        }
    }

    public boolean createSurfaceView() {
        // Needs both the container from bindViews and an attached activity; returns false and
        // changes nothing otherwise.
        if (this.surfaceContainer == null || this.activity == null) {
            return false;
        }
        this.isSmallVideo = false;
        this.surfaceView = new SurfaceView(this.activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        this.surfaceView.setLayoutParams(lp);
        // Clearing the container first keeps a single SurfaceView in it when this runs again.
        this.surfaceContainer.removeAllViews();
        this.surfaceContainer.addView(this.surfaceView);
        // Keeps the surface behind the window so the cover and loading views drawn over it stay
        // visible.
        this.surfaceView.setZOrderOnTop(false);
        this.surfaceView.setOnTouchListener(this.touchListener);
        this.surfaceHolder = this.surfaceView.getHolder();
        return true;
    }

    final void startDelayedCheck() {
        // RestartPushTask runs on the main thread after five seconds.
        SocietyApplication.postToMainThreadDelayed(new RestartPushTask(this), 5000);
    }

    public void requestRetry() {
        // Posts at most one retry event until retryPending is cleared, and none while a URL
        // request is marked as started.
        if (!this.retryPending && !this.isReconnecting) {
            this.retryCount = 1;
            this.retryPending = true;
            EventBus.getDefault().post(new LiveVideoRetryEvent(true));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            loadArguments(args);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.retryPending = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.retryPending = false;
        EventBus.getDefault().unregister(this);
        // Stops URL requests and live-time reports after the view is gone; both the requester and
        // the timer are recreated lazily if needed again.
        if (this.applyRequester != null) {
            this.applyRequester.cancel();
            this.applyRequester = null;
        }
        if (this.urlTimer != null) {
            this.urlTimer.cancel();
            this.urlTimer = null;
            this.urlTimerTask = null;
        }
    }

    @Subscribe
    public void onEvent(GetPushVideoUrlEvent event) {
        if (event != null) {
            // Always passes handUp true, so the retry limit does not apply to these requests.
            requestPushUrl(true);
        }
    }

    @Subscribe
    public void onEvent(PlayVideoLoadingEvent event) {
        if (event != null) {
            setLoadingVisible(event.isShowLoading);
        }
    }

    @Subscribe
    public void onEvent(StartPlayVideoEvent event) {
        if (event != null && this.coverImage != null) {
            // Cover removal waits one second after playback starts and runs on the cover image's
            // thread.
            this.coverImage.postDelayed(new CoverClearTask(this), 1000);
        }
    }

    public void switchSurface() {
        // Does nothing until the container exists and the recorder is initialized.
        if (this.surfaceContainer != null && LiveRecorder.getInstance().isInitialized()) {
            this.isSmallVideo = !this.isSmallVideo;
            LogUtils.logError("test", "switchSurface()---->isSmallVideo =" + this.isSmallVideo);
            // Listeners learn the new mode before the layout changes.
            EventBus.getDefault().post(new SwitchSurfaceEvent(this.isSmallVideo));
            // Only the container's layout params change; the SurfaceView already in it stays. Both
            // param sets are built once and reused, and take effect only under a RelativeLayout
            // parent.
            if (this.isSmallVideo) {
                if (this.surfaceView == null) {
                    this.surfaceView = new SurfaceView(this.activity);
                }
                if (this.smallLayoutParams == null) {
                    this.smallLayoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.live_video_small_width), getResources().getDimensionPixelSize(R.dimen.live_video_small_height));
                    this.smallLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    this.smallLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                this.surfaceContainer.setLayoutParams(this.smallLayoutParams);
                return;
            }
            if (this.surfaceView == null) {
                this.surfaceView = new SurfaceView(this.activity);
            }
            if (this.fullLayoutParams == null) {
                this.fullLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                this.fullLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            this.surfaceContainer.setLayoutParams(this.fullLayoutParams);
        }
    }

    /**
     * Listener objects are built at construction, so they exist before setupSurfaceListeners hands
     * them to the recorder and views.
     */
    private OnLiveRecordErrorListener recordErrorListener = new PushRecordErrorListener(this);

    private OnNetworkStatusListener networkStatusListener = new PushNetworkStatusListener(this);

    private OnRecordStatusListener recordStatusListener = new PushRecordStatusListener(this);

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

    private GestureDetector.OnGestureListener gestureListener = new TapGestureListener(this);

    private View.OnTouchListener touchListener = new SurfaceTouchListener(this);

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);
}
