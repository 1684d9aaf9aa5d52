package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.OnFooterRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FooterRefreshListener implements OnFooterRefreshListener {
    final ContactDynamicFragment owner;

    FooterRefreshListener(ContactDynamicFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // Skipped when the adapter is not built yet. The page number comes from the adapter using
        // the same page size, 30.
        if (owner.adapter != null) {
            owner.pageNo = owner.adapter.getPageCount(30);
            owner.refreshData(false);
        }
    }
}
