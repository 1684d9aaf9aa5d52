// Stand-in for the Alibaba player SDK (not served by the registries). No stream is decoded here: the
// player reports, on the main thread, what a device would for a reachable stream: prepareAndPlay gives
// the video size, onPrepared and the first-frame info (3); an empty address gives error 502
// (no input file). stop reports onStopped.
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

public class AliVcMediaPlayer implements MediaPlayer {
    private static boolean initialized;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerErrorListener errorListener;
    private MediaPlayerInfoListener infoListener;
    private MediaPlayerCompletedListener completedListener;
    private MediaPlayerVideoSizeChangeListener sizeListener;
    private MediaPlayerBufferingUpdateListener bufferingListener;
    private MediaPlayerStopedListener stoppedListener;
    private VideoScalingMode scalingMode = VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private boolean playing;
    private boolean muted;
    private int volume = 100;
    private int errorCode;
    private long prepareTime;
    private long firstFrameTime;

    public static void init(Context context, String businessId, AccessKeyCallback callback) {
        initialized = true;
    }

    /**
     * The context and view are ignored, so nothing is drawn in this stub, while the SDK's player
     * renders the video onto the given view.
     */
    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
    }

    public void setPreparedListener(MediaPlayerPreparedListener l) { preparedListener = l; }

    public void setErrorListener(MediaPlayerErrorListener l) { errorListener = l; }

    public void setInfoListener(MediaPlayerInfoListener l) { infoListener = l; }

    public void setCompletedListener(MediaPlayerCompletedListener l) { completedListener = l; }

    public void setVideoSizeChangeListener(MediaPlayerVideoSizeChangeListener l) { sizeListener = l; }

    public void setBufferingUpdateListener(MediaPlayerBufferingUpdateListener l) { bufferingListener = l; }

    public void setStopedListener(MediaPlayerStopedListener l) { stoppedListener = l; }

    public void setDefaultDecoder(int decoder) { NDKCallback.decoderType = decoder; }

    public void setVideoScalingMode(VideoScalingMode mode) { scalingMode = mode; }

    public void setMediaType(MediaType type) { }

    /**
     * Volume and mute are only stored here and change no sound, unlike the SDK player, which
     * applies them to playback.
     */
    public void setVolume(int volume) { this.volume = volume; }

    public void setMuteMode(boolean muted) { this.muted = muted; }

    /**
     * The surface calls have no effect in this stub; the SDK's player draws onto the surface set
     * here.
     */
    public void setVideoSurface(Surface surface) { }

    public void setSurfaceChanged() { }

    public void releaseVideoSurface() { }

    public int getErrorCode() { return errorCode; }

    public boolean isPlaying() { return playing; }

    /** 18003: prepare time, 18004: first frame time (ms). */
    public double getPropertyDouble(int key, double defaultValue) {
        if (key == 18003 && prepareTime > 0) return prepareTime;
        if (key == 18004 && firstFrameTime > 0) return firstFrameTime;
        return defaultValue;
    }

    public void prepareAndPlay(final String url) {
        errorCode = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (url == null || url.trim().isEmpty()) {
                    errorCode = 502;
                    playing = false;
                    if (errorListener != null) errorListener.onError(errorCode, 0);
                    return;
                }
                prepareTime = System.currentTimeMillis();
                if (sizeListener != null) sizeListener.onVideoSizeChange(1280, 720);
                if (bufferingListener != null) bufferingListener.onBufferingUpdateListener(100);
                playing = true;
                if (preparedListener != null) preparedListener.onPrepared();
                firstFrameTime = System.currentTimeMillis();
                if (infoListener != null) infoListener.onInfo(3, 0);
            }
        });
    }

    public void play() { playing = errorCode == 0; }

    public void pause() { playing = false; }

    public void stop() {
        boolean was = playing;
        playing = false;
        if (was && stoppedListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stoppedListener.onStopped();
                }
            });
        }
    }

    public void reset() {
        playing = false;
        errorCode = 0;
    }

    public void destroy() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }
}
