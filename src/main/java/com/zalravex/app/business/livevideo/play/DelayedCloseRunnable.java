/*
 * Deferred task that shows the fragment's close button when built with hidden false and hides it
 * when hidden is true.
 */
package com.zalravex.app.business.livevideo.play;

class DelayedCloseRunnable implements Runnable {
    final VideoPlayerGoodsFragment fragment;
    final boolean hidden;

    DelayedCloseRunnable(VideoPlayerGoodsFragment fragment, boolean hidden) {
        this.fragment = fragment;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        // 根据是否隐藏自动控制按钮显示.
        fragment.setCloseButtonVisible(!hidden);
    }
}
