/*
 * Handles pull-down refresh by resetting the activity to page 1 and reloading without the loading
 * state. Page 1 results replace the list instead of appending to it.
 */
package com.zalravex.app.business.red_packet_wars.record;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

//下拉刷新
class HeaderRefreshListener implements OnRefreshListener {

    final RedCreateRecordsActivity activity;

    HeaderRefreshListener(RedCreateRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        activity.pageIndex = 1;
        activity.loadData(false);
    }
}
