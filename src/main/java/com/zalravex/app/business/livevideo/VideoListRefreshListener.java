/*
 * Connects the pull-to-refresh header gesture to VideoListTestActivity.loadLiveList, which reloads
 * the whole list. initViews registers it as the header refresh listener even though it implements
 * OnLoadMoreListener.
 */
package com.zalravex.app.business.livevideo;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class VideoListRefreshListener implements OnLoadMoreListener {

    final VideoListTestActivity activity;

    VideoListRefreshListener(VideoListTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        activity.loadLiveList();
    }
}
