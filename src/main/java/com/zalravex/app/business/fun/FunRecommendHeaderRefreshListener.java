package com.zalravex.app.business.fun;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

/**
 * Although it implements OnLoadMoreListener, this is registered as the header listener and reloads
 * the whole list without the loading screen.
 */
class FunRecommendHeaderRefreshListener implements OnLoadMoreListener {
    final FunRecommendFragment fragment;

    FunRecommendHeaderRefreshListener(FunRecommendFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public void onLoadMore(PullToRefreshView pullToRefreshView) {
        this.fragment.loadData(false);
    }
}
