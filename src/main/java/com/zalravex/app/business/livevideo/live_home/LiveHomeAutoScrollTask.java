/*
 * Turns the LiveHomeFragment2 banner one page per run, wrapping adIndex to 0 past the last ad, so
 * with 3 ads index 2 becomes 3 and wraps to 0. The fragment posts it with a 3000 ms delay.
 */
package com.zalravex.app.business.livevideo.live_home;

/**
 * 广告自动轮播监听
 */
class LiveHomeAutoScrollTask implements Runnable {

    final LiveHomeFragment2 fragment;

    LiveHomeAutoScrollTask(LiveHomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adIndex++;
        if (fragment.adIndex >= fragment.adItems.size()) {
            fragment.adIndex = 0;
        }
        fragment.adPager.setCurrentItem(fragment.adIndex);
    }
}
