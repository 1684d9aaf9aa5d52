package com.zalravex.app.business.red_packet_wars.record;

import com.melrifen.pullrefresh.widget.OnHeaderRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

//下拉刷新
class HeaderRefreshListener implements OnHeaderRefreshListener {

    final RedCreateRecordsActivity activity;

    HeaderRefreshListener(RedCreateRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        activity.pageIndex = 1;
        activity.loadData(false);
    }
}
