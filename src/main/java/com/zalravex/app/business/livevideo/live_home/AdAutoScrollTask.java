/*
 * Advances the ad pager one page per run, going back to the first page after the last one or when
 * no ad list exists.
 */
package com.zalravex.app.business.livevideo.live_home;

class AdAutoScrollTask implements Runnable {
    final LiveHomeFragment3 host;

    AdAutoScrollTask(LiveHomeFragment3 fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        host.adIndex += 1;
        if (host.adItems == null || host.adIndex >= host.adItems.size()) {
            host.adIndex = 0;
        }
        host.adPager.setCurrentItem(host.adIndex);
    }
    
}
