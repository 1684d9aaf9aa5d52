package com.zalravex.app.business.mall.collect;

import com.melrifen.pullrefresh.widget.OnFooterRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class CollectFooterLoadListener implements OnFooterRefreshListener {

    final CollectFragment fragment;

    CollectFooterLoadListener(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (fragment.collectAdapter != null) {
            fragment.page = fragment.collectAdapter.getPageCount(10);
            fragment.loadList(false);
        }
    }
}
