/*
 * Feeds surface lifecycle into the fragment: creation stores the Surface and starts pushing, size
 * changes update the recorder preview size and the dimensions used to scale tap focus points, and
 * destruction clears the stored Surface.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.SurfaceHolder;

import com.zalravex.app.business.livevideo.push.recorder.LiveRecorder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final PushVideoFragment fragment;

    SurfaceCallback(PushVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        holder.setKeepScreenOn(true);
        this.fragment.surface = holder.getSurface();
        this.fragment.startSurfacePush(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LiveRecorder.getInstance().setPreviewSize(width, height);
        this.fragment.surfaceWidth = width;
        this.fragment.surfaceHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // onVisible later passes this field to prepare, so it may then receive null.
        this.fragment.surface = null;
    }
}
