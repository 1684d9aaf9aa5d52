/*
 * Runnable that captures a SurfaceHolder and later hands it to the fragment's startSurfacePush on
 * whatever thread runs the task.
 */
package com.zalravex.app.business.livevideo.push;

import android.view.SurfaceHolder;

/**
 * 使用指定的SurfaceHolder开始推流
 */
class SurfaceHolderTask implements Runnable {

    final SurfaceHolder holder;
    final PushVideoFragment playFragment;

    SurfaceHolderTask(PushVideoFragment fragment, SurfaceHolder surfaceHolder) {
        this.playFragment = fragment;
        this.holder = surfaceHolder;
    }

    @Override
    public void run() {
        playFragment.startSurfacePush(holder);
    }
}
