/*
 * Footer (pull-up) listener for MyTaskFragment that loads the next page through loadData, using
 * the pageNo that handleResult advanced; nothing happens before the adapter exists.
 */
package com.zalravex.app.business.task_home;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class LoadMoreListener implements OnRefreshListener {
    final MyTaskFragment fragment;

    LoadMoreListener(MyTaskFragment fragmentTemp) {
        fragment = fragmentTemp;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        //上滑加载更多
        if (null != fragment.adapter) {
            //加载
            fragment.loadData();
        }
    }
}
