/*
 * Handles the footer pull that GiftActivity registers it for: it takes the next page from the gift
 * adapter's getPageCount with page size 20. It then loads that page without the full-screen
 * loading state.
 */
package com.zalravex.app.business.livevideo.history;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class GiftLoadMoreListener implements OnRefreshListener {
    final GiftActivity activity;

    GiftLoadMoreListener(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        if(activity.giftAdapter != null){
            activity.page = activity.giftAdapter.getPageCount(20);
            activity.loadData(false);
        }
    }
}
