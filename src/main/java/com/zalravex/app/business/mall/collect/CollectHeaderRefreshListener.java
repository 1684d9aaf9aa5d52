/*
 * Handles pull-down refresh by resetting the fragment's page to 1 and reloading, which replaces
 * the list rather than appending to it.
 */
package com.zalravex.app.business.mall.collect;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class CollectHeaderRefreshListener implements OnRefreshListener {

    final CollectFragment fragment;

    CollectHeaderRefreshListener(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        fragment.page = 1;
        fragment.loadList(false);
    }
}
