/*
 * Moves the fragment's ad pager forward one page each time it runs, using the fragment's shared
 * adIndex and adItems.
 */
package com.zalravex.app.business.livevideo.live_home;

/**
 * LiveVideo
 * 广告自动轮播
 *
 */
 
class AdRotateTask implements Runnable {

    final LiveHomeFragment4 fragment;

    AdRotateTask(LiveHomeFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adIndex++;
        // Wraps past the last ad, e.g. adIndex 2 with 3 ads becomes 3, then resets to 0.
        if (fragment.adIndex >= fragment.adItems.size()) {
            fragment.adIndex = 0;
        }
        fragment.adPager.setCurrentItem(fragment.adIndex);
    }
}
