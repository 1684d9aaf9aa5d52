/*
 * Advances the fragment's ad pager one page per run, wrapping currentAdIndex back to 0 once it
 * passes the last of adItems, so with no ads it stays at 0; it does not post itself again.
 */
package com.zalravex.app.business.livevideo.live_home;

/**
 * 广告自动轮播监听
 */
class LiveAdAutoScrollTask implements Runnable {

    final LiveHomeFragment fragment;

    LiveAdAutoScrollTask(LiveHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.currentAdIndex++;
        if (fragment.currentAdIndex >= fragment.adItems.size()) {
            fragment.currentAdIndex = 0;
        }
        fragment.adPager.setCurrentItem(fragment.currentAdIndex);
    }
}
