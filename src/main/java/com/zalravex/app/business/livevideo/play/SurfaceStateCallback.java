/*
 * Connects the SurfaceHolder lifecycle to the LivePlayer singleton for VideoPlayerFragment. A new
 * surface is handed to an existing player or starts playback, size changes are forwarded, and
 * destruction releases the surface. One instance is shared by every SurfaceView the fragment
 * builds.
 */
package com.zalravex.app.business.livevideo.play;

import android.view.SurfaceHolder;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.livevideo.play.listener.LivePlayer;

class SurfaceStateCallback implements SurfaceHolder.Callback {
    final VideoPlayerFragment fragment;

    SurfaceStateCallback(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        LogUtils.logError("videoPlayer", "onSurfaceChanged is valid ? " + surfaceHolder.getSurface().isValid());
        LivePlayer.getInstance().notifySurfaceChanged();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        holder.setKeepScreenOn(true);
        LogUtils.logError("videoPlayer", "AlivcPlayer onSurfaceCreated.");
        // Reads fragment.surfaceView, which createSurface and recreateSurface assign before adding
        // this callback; playback uses the fragment's current videoUrl, and an empty id when
        // videoItem is null.
        if (!LivePlayer.getInstance().isPlayerNull()) {
            LivePlayer.getInstance().setSurface(fragment.surfaceView.getHolder().getSurface());
        } else {
            LivePlayer.getInstance().startPlay(fragment.activity
                    , fragment.videoItem != null ? fragment.videoItem.getId() : ""
                    , fragment.videoUrl, fragment.surfaceView);
        }

        LogUtils.logError("videoPlayer", "AlivcPlayeron SurfaceCreated over.");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.logError("videoPlayer", "onSurfaceDestroy.");
        LivePlayer.getInstance().releaseSurface();
    }
}
