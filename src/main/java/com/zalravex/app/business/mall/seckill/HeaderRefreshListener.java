/*
 * Handles the header pull on the seckill list by resetting the fragment's page to 1 and reloading
 * the list without the loading layer.
 */
package com.zalravex.app.business.mall.seckill;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener implements OnLoadMoreListener {
    final SeckillListFragment fragment;

    HeaderRefreshListener(SeckillListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // The request itself is built by the activity from its own `page` field.
        fragment.page = 1;
        fragment.loadData(false);
    }
}
