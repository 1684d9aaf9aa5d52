/*
 * Set as the footer refresh listener; asks for the hot-list page held in pageNo, without the
 * loading screen, once the list adapter exists.
 */
package com.zalravex.app.business.livevideo.live_home;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FooterRefreshListener implements OnRefreshListener {
    final LiveHomeFragment3 host;

    FooterRefreshListener(LiveHomeFragment3 fragment) {
        host = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshView refreshView) {
        if (host.liveListAdapter != null) {
            host.loadHotLives(false);
        }
    }
    
}
