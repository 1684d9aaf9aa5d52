/*
 * Deferred task that makes the fragment's close button visible; onVisible posts it with a 2000L
 * delay.
 */
package com.zalravex.app.business.livevideo.play;

class ShowCloseRunnable implements Runnable {
    final VideoPlayerGoodsFragment fragment;

    ShowCloseRunnable(VideoPlayerGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setCloseButtonVisible(true);
    }
}
