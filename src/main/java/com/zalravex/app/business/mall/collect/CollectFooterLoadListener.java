/*
 * Handles pull-up load-more on the favorites list. It sets the fragment's page from the adapter's
 * getPageCount for 10-item pages, then fetches without the full-screen loading view.
 */
package com.zalravex.app.business.mall.collect;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class CollectFooterLoadListener implements OnLoadMoreListener {

    final CollectFragment fragment;

    CollectFooterLoadListener(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        if (fragment.collectAdapter != null) {
            fragment.page = fragment.collectAdapter.getPageCount(10);
            fragment.loadList(false);
        }
    }
}
