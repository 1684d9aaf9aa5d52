/*
 * Handles pull-down refresh. It sets the fragment's pageIndex back to 1, so handleResult replaces
 * the list, then reloads without the full-screen loading state.
 */
package com.zalravex.app.business.my_commission;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class CommissionRefreshListener implements OnRefreshListener {
    final CommissionListFragment fragment;

    CommissionRefreshListener(CommissionListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRefresh(PullToRefreshView pullToRefreshView) {
        fragment.pageIndex = 1;
        // 加载数据
        fragment.loadData(false);
    }
}
