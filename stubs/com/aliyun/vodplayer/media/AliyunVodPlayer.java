// Stand-in for the Aliyun VOD player SDK (not served by the registries; native decoder). No video is
// fetched here: on the main thread, prepareAsync reports onPrepared for a video id with a play auth
// and an error (4001, invalid source) without one; stop reports onStopped.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnStoppedListener stoppedListener;
    private boolean prepared;
    private boolean playing;

    /**
     * Nothing is drawn in this stub, as setSurface below is empty; the SDK player renders onto
     * that surface.
     */
    public AliyunVodPlayer(Context context) {
    }

    public void setSurface(Surface surface) { }

    public void surfaceChanged() { }

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }

    /**
     * onCompletion is never called in this stub; the SDK player calls it when playback reaches the
     * end.
     */
    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }

    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }

    public void setOnStoppedListener(OnStoppedListener l) { stoppedListener = l; }

    public void prepareAsync(final AliyunPlayAuth auth) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (auth == null || empty(auth.vid) || empty(auth.playAuth)) {
                    if (errorListener != null) errorListener.onError(4001, 0, "invalid source");
                    return;
                }
                prepared = true;
                if (preparedListener != null) preparedListener.onPrepared();
            }
        });
    }

    public void start() { playing = prepared; }

    public boolean isPlaying() { return playing; }

    public void stop() {
        boolean was = prepared;
        playing = false;
        prepared = false;
        if (was && stoppedListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stoppedListener.onStopped();
                }
            });
        }
    }

    public void release() {
        playing = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
