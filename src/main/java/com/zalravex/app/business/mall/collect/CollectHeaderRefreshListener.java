package com.zalravex.app.business.mall.collect;

import com.melrifen.pullrefresh.widget.OnHeaderRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class CollectHeaderRefreshListener implements OnHeaderRefreshListener {

    final CollectFragment fragment;

    CollectHeaderRefreshListener(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        fragment.page = 1;
        fragment.loadList(false);
    }
}
