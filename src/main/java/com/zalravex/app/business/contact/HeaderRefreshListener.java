/*
 * Handles pull-down refresh by resetting pageNo to 1 and reloading without the full loading view,
 * so the result replaces the list.
 */
package com.zalravex.app.business.contact;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener implements OnRefreshListener {
    final ContactDynamicFragment owner;

    HeaderRefreshListener(ContactDynamicFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        owner.pageNo = 1;
        owner.refreshData(false);
    }
}
