/*
 * Shows live video full screen. onCreate reads the URL and LivesItem from the arguments, and
 * onCreateView builds a SurfaceView inside fullscreenContainer with the cover and loading overlay
 * on top; SurfaceStateCallback then starts or reattaches LivePlayer once the surface exists.
 * EventBus events toggle the loading view, rebuild the surface for a new URL after stopping the
 * player, and clear the cover a second after playback starts. switchSurface flips the container
 * between a small top-centred box and full screen, and package-private fields are read directly by
 * the helper listener, callback and task classes.
 */
package com.zalravex.app.business.livevideo.play;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrifen.base.util.BitmapUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.fragment.BaseFragment;
import com.zalravex.app.business.livevideo.play.listener.LivePlayer;
import com.zalravex.app.model.eventbus.livevideo.PlayVideoLoadingEvent;
import com.zalravex.app.model.eventbus.livevideo.PlayVideoResetSurfaceEvent;
import com.zalravex.app.model.eventbus.livevideo.StartPlayVideoEvent;
import com.zalravex.app.model.eventbus.livevideo.SwitchSurfaceEvent;
import com.zalravex.app.model.livevideo.live_home.LivesItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播VideoFragment全屏
 * 前缀test为测试遗留
 */

public class VideoPlayerFragment extends BaseFragment {

    /**
     * Package-private so CoverClearTask can blank and detach them; coverView is dropped from the
     * layout after playback starts.
     */
    ImageView coverImage;//封面
    View coverView;
    private ImageView coverImageAbove;
    private View loadingView;

    /**
     * 播放窗滑动手势
     */
    GestureDetector gestureDetector;

    /**
     * 播放视频地址
     */
    String videoUrl;
    /**
     * Also read by SurfaceStateCallback; when it is null, playback starts with an empty id and no
     * cover is loaded.
     */
    LivesItem videoItem;

    /**
     * 播放窗
     */
    SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private FrameLayout fullscreenContainer;
    /**
     * True while the container uses the small layout; createSurface resets it to false.
     */
    private boolean isSmallVideo = false;
    /**
     * Built on first use by switchSurface and reused on later toggles.
     */
    private RelativeLayout.LayoutParams smallLayoutParams;
    private RelativeLayout.LayoutParams fullLayoutParams;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoUrl = bundle.getString("video_url");
            videoItem = (LivesItem) bundle.getSerializable("video_item");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on each view creation and unregistered in onDestroyView. BaseFragment.onCreate
        // has already registered it the first time, so this goes through EventBusHelper.
        com.melrifen.base.util.EventBusHelper.register(this);
        rootView = inflater.inflate(R.layout.fragment_video_player, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        //播放窗容器
        fullscreenContainer = (FrameLayout) rootView.findViewById(R.id.v_surface_fullscreen);
        // Needs fullscreenContainer assigned just above; otherwise createSurface returns false and
        // no surface is made.
        createSurface();

        coverView = rootView.findViewById(R.id.v_cover);
        coverImage = (ImageView) rootView.findViewById(R.id.iv_cover);
        coverImageAbove = (ImageView) rootView.findViewById(R.id.iv_cover_above);

        loadingView = rootView.findViewById(R.id.v_video_loading);
        // The loading view stays shown until a PlayVideoLoadingEvent hides it.
        setLoadingVisible(true);

        //显示封面
        if (videoItem != null) {
            ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                    .displayImage(videoItem.getCover(), coverImage, ImageLoaderHelper.createDisplayOptions(0));
        }

        //设置模糊封面透明度
        Drawable drawable = coverImageAbove.getBackground();
        // Only a BitmapDrawable background is replaced, by its bitmap passed through
        // BitmapUtils.applyAlpha with 80; any other background is left as is.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            coverImageAbove.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.applyAlpha(bitmap, 80)));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop reaching this fragment once
        // its views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 移除 原有SurfaceView 重建
     */
    private boolean recreateSurface() {
        // Returns false with nothing changed if the container, activity or current surfaceView is
        // missing; it does not create gestureDetector, so it relies on createSurface having run
        // first.
        boolean result = false;
        if (fullscreenContainer != null && activity != null && surfaceView != null) {
            // Detached from the old holder first, so removing the old view does not deliver its
            // surfaceDestroyed to the shared callback.
            surfaceView.getHolder().removeCallback(surfaceCallback);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();//surfaceView新建后用原来的params
            surfaceView = new SurfaceView(activity);

            fullscreenContainer.removeAllViews();
            fullscreenContainer.addView(surfaceView, lp);

            surfaceView.setZOrderOnTop(false);
            surfaceView.setOnTouchListener(new SurfaceTouchListener(this));
            surfaceHolder = surfaceView.getHolder();
            // surfaceCreated then reaches SurfaceStateCallback, which attaches the new surface to
            // an existing player or starts playback with the current videoUrl.
            surfaceHolder.addCallback(surfaceCallback);
            result = true;
        }
        return result;
    }

    public void setLoadingVisible(boolean visible) {
        // Changes visibility only when it differs from the request; hiding uses GONE, so an
        // INVISIBLE view is still set to GONE, and a null loadingView before onCreateView is
        // ignored.
        if (loadingView != null && !(visible && loadingView.getVisibility() == View.VISIBLE) && !(!visible && loadingView.getVisibility() == View.GONE)) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 新建 播放窗SurfaceView
     */
    public boolean createSurface() {
        // Returns false before the container exists or without an activity; otherwise it replaces
        // any surface in the container with a new full-size centred one.
        boolean result = false;
        if (fullscreenContainer != null && activity != null) {
            isSmallVideo = false;
            //创建播放窗口
            surfaceView = new SurfaceView(activity);
            // Created once and kept across surface rebuilds, because both touch listeners read
            // this same detector.
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(activity, new ScrollSwitchListener(this));
            }
            FrameLayout.LayoutParams videoContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoContainerParams.gravity = Gravity.CENTER;
            surfaceView.setLayoutParams(videoContainerParams);

            fullscreenContainer.removeAllViews();
            fullscreenContainer.addView(surfaceView);

            surfaceView.setZOrderOnTop(false);
            surfaceView.setOnTouchListener(new FullscreenTouchListener(this));
            surfaceHolder = surfaceView.getHolder();
            // surfaceCallback is a single shared instance, so recreateSurface can later remove
            // exactly this registration.
            surfaceHolder.addCallback(surfaceCallback);
            result = true;
        }
        return result;
    }

    public boolean isSmallVideo() {
        return isSmallVideo;
    }


    /**
     * Built when the fragment is constructed, before createSurface first registers it.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceStateCallback(this);


    /**
     * 放大缩小
     */
    public void switchSurface() {
        // Does nothing without a container or while LivePlayer reports no player, so the flag
        // cannot flip before playback exists.
        if (fullscreenContainer != null && !LivePlayer.getInstance().isPlayerNull()) {
            isSmallVideo = !isSmallVideo;
            LogUtils.logError("test", "switchSurface()---->isSmallVideo =" + isSmallVideo);

            // Posted with the new flag before the container is resized.
            EventBus.getDefault().post(new SwitchSurfaceEvent(isSmallVideo));

            if (isSmallVideo) {
                if (surfaceView == null) {
                    surfaceView = new SurfaceView(activity);
                }
                // Size comes from dimension resources, and the box is pinned to the top and
                // centred horizontally; these RelativeLayout params need the container's parent to
                // be a RelativeLayout.
                if (smallLayoutParams == null) {
                    int width = getResources().getDimensionPixelSize(R.dimen.live_video_small_width);
                    int height = getResources().getDimensionPixelSize(R.dimen.live_video_small_height);

                    smallLayoutParams = new RelativeLayout.LayoutParams(width, height);
                    smallLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    smallLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }

                fullscreenContainer.setLayoutParams(smallLayoutParams);
            } else {
                if (surfaceView == null) {
                    surfaceView = new SurfaceView(activity);
                }
                // Full-screen params fill the parent and centre in it; like the small ones, they
                // are built once and reused.
                if (fullLayoutParams == null) {
                    fullLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    fullLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                fullscreenContainer.setLayoutParams(fullLayoutParams);
            }
        }
    }

    @Subscribe
    public void onEvent(PlayVideoLoadingEvent event) {
        if (event != null) {
            setLoadingVisible(event.isShowLoading);
        }
    }

    @Subscribe
    public void onEvent(PlayVideoResetSurfaceEvent event) {
        if (event != null) {
            // The URL is stored before the rebuild because surfaceCreated reads fragment.videoUrl
            // when it has to start playback.
            videoUrl = event.videoUrl;
            LivePlayer.getInstance().stop();
            recreateSurface();
        }
    }

    @Subscribe
    public void onEvent(StartPlayVideoEvent event) {
        if (event != null && coverImage != null) {
            // Posted on coverImage so CoverClearTask runs on the UI thread after 1000 ms; without
            // coverImage there is no view to post on, and the cover stays.
            coverImage.postDelayed(new CoverClearTask(this), 1000);
        }
    }
}
