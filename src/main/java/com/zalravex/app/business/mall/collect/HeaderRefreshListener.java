/*
 * Pull-down refresh handler that resets MyCollectFragment to page 1 and requests it without the
 * loading view, so handleListResult replaces the whole list.
 */
package com.zalravex.app.business.mall.collect;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener implements OnRefreshListener {
    final MyCollectFragment fragment;

    HeaderRefreshListener(MyCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        fragment.pageIndex = 1;
        fragment.requestData(false);
    }
}
