/*
 * Load-more handler for MyCollectFragment that requests another page, but only once the fragment's
 * adapter exists.
 */
package com.zalravex.app.business.mall.collect;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FooterLoadListener implements OnLoadMoreListener {
    final MyCollectFragment fragment;

    FooterLoadListener(MyCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        if (fragment.adapter != null) {
            // The page number comes from the adapter for a page size of 10, the same size
            // requestData sends.
            fragment.pageIndex = fragment.adapter.getPageCount(10);
            fragment.requestData(false);
        }
    }
}
