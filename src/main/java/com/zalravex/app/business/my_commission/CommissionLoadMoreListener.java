package com.zalravex.app.business.my_commission;

import com.melrifen.pullrefresh.widget.OnFooterRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class CommissionLoadMoreListener implements OnFooterRefreshListener {
    final CommissionListFragment fragment;

    CommissionLoadMoreListener(CommissionListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
        if (null != fragment.adapter) {

            fragment.loadData(false);
        }
    }
}
