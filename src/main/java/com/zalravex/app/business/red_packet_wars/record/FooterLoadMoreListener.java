package com.zalravex.app.business.red_packet_wars.record;

import com.melrifen.pullrefresh.widget.OnFooterRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

//上拉加载
class FooterLoadMoreListener implements OnFooterRefreshListener {

    final RedCreateRecordsActivity activity;

    FooterLoadMoreListener(RedCreateRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (activity.adapter != null) {
            activity.pageIndex = activity.adapter.getPageCount(20);
            activity.loadData(false);
        }
    }
}
