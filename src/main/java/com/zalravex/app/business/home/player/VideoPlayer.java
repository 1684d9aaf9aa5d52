/*
 * Plays one video at a time onto a Surface: a local file through Android's MediaPlayer, or a
 * remote video through the Aliyun VOD player, prepared from a video id and a play auth. Each play
 * call first releases any player already held. It then wires that engine's listeners to the given
 * PlayerCallback and prepares asynchronously, and playback starts as soon as preparation
 * completes. The surface can be supplied later through setSurface, and release frees whichever
 * engine is held.
 */
package com.zalravex.app.business.home.player;

import android.media.MediaPlayer;
import android.view.Surface;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.zalravex.app.SocietyApplication;

import java.io.IOException;

/**
 * Plays a small video on a Surface: a local file with the system MediaPlayer, a remote video by
 * its Aliyun VOD id and play auth with the VOD player. One playback at a time.
 */
public class VideoPlayer {

    /**
     * At most one of these two players is non-null at a time, because both play methods call
     * release before creating a new one.
     */
    private MediaPlayer localPlayer;
    private AliyunVodPlayer remotePlayer;
    private Surface surface;

    public void playLocal(String path, Surface surface, final PlayerCallback callback) {
        // Releasing first stops and drops any previous local or remote player, with its listeners,
        // before the field is replaced.
        release();
        this.surface = surface;
        localPlayer = new MediaPlayer();
        localPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as preparation finishes, and only then is the callback
                // told.
                mp.start();
                callback.onPrepared();
            }
        });
        localPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                callback.onVideoSizeChanged(width, height);
            }
        });
        localPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    callback.onBufferingStart();
                }
                return false;
            }
        });
        localPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                callback.onBufferProgress(percent);
            }
        });
        localPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callback.startPlayback();
            }
        });
        localPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                callback.onPlayStopped();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener, and startPlayback is not triggered after a failure.
                return true;
            }
        });
        try {
            localPlayer.setDataSource(path);
            // A null surface is accepted here; the video can be attached later through setSurface
            // while preparing or playing.
            if (surface != null) {
                localPlayer.setSurface(surface);
            }
            // prepareAsync returns at once, and results arrive through the listeners above; only
            // an IOException from setDataSource is reported from here.
            localPlayer.prepareAsync();
        } catch (IOException e) {
            callback.onPlayStopped();
        }
    }

    public void playRemote(String videoId, String playAuth, Surface surface, final PlayerCallback callback) {
        release();
        this.surface = surface;
        remotePlayer = new AliyunVodPlayer(SocietyApplication.getAppContext());
        remotePlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                remotePlayer.start();
                callback.onPrepared();
            }
        });
        remotePlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                callback.startPlayback();
            }
        });
        remotePlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int code, int extra, String message) {
                // Every remote error is reported as a retry, whatever its code, while local errors
                // report onPlayStopped instead.
                callback.onRetry();
            }
        });
        remotePlayer.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
                callback.onPlayStopped();
            }
        });
        if (surface != null) {
            remotePlayer.setSurface(surface);
        }
        AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        builder.setVid(videoId);
        builder.setPlayAuth(playAuth);
        // The player is prepared from the vid and the play auth alone; no URL is passed.
        remotePlayer.prepareAsync(builder.build());
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        // Both engines are checked, but only the one currently held is updated; a null surface is
        // passed on as is.
        if (localPlayer != null) {
            localPlayer.setSurface(surface);
        }
        if (remotePlayer != null) {
            remotePlayer.setSurface(surface);
        }
    }

    /**
     * Redraws on the current surface after it changed size.
     */
    public void refresh() {
        // Only the remote engine gets this call; a local MediaPlayer is left untouched.
        if (remotePlayer != null) {
            remotePlayer.surfaceChanged();
        }
    }

    public void release() {
        if (localPlayer != null) {
            localPlayer.release();
            localPlayer = null;
        }
        if (remotePlayer != null) {
            // The remote player is stopped before it is released, while the local one is released
            // directly.
            remotePlayer.stop();
            remotePlayer.release();
            remotePlayer = null;
        }
    }
}
