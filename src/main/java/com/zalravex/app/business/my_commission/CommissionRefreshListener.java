package com.zalravex.app.business.my_commission;

import com.melrifen.pullrefresh.widget.OnHeaderRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class CommissionRefreshListener implements OnHeaderRefreshListener {
    final CommissionListFragment fragment;

    CommissionRefreshListener(CommissionListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
        fragment.pageIndex = 1;
        // 加载数据
        fragment.loadData(false);
    }
}
