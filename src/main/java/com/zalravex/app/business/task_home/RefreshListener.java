/*
 * Header (pull-down) listener for MyTaskFragment that resets pageNo to 1 before loadData, so
 * handleResult replaces the list instead of appending to it.
 */
package com.zalravex.app.business.task_home;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class RefreshListener implements OnLoadMoreListener {
    final MyTaskFragment fragment;

    RefreshListener(MyTaskFragment fragmentTemp) {
        fragment = fragmentTemp;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        fragment.pageNo = 1;
        //下拉加载最新
        fragment.loadData();
    }
}
