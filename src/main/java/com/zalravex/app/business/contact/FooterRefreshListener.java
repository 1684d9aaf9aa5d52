/*
 * Handles pull-up load-more by setting the fragment's pageNo from the adapter's page count at 30
 * items per page, then reloading without the loading view.
 */
package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FooterRefreshListener implements OnLoadMoreListener {
    final ContactDynamicFragment owner;

    FooterRefreshListener(ContactDynamicFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        // Without an adapter nothing is requested and pageNo stays unchanged.
        if (owner.adapter != null) {
            owner.pageNo = owner.adapter.getPageCount(30);
            owner.refreshData(false);
        }
    }
}
