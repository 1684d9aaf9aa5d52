package com.zalravex.app.business.mall.collect;

import com.melrifen.pullrefresh.widget.OnHeaderRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener implements OnHeaderRefreshListener {
    final MyCollectFragment fragment;

    HeaderRefreshListener(MyCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to page 1 makes the response replace the list instead of appending to it.
        fragment.pageIndex = 1;
        fragment.requestData(false);
    }
}
