/*
 * Handles the pull-up load-more gesture by setting the activity's next page number and loading it
 * without the full-screen loading state.
 */
package com.zalravex.app.business.red_packet_wars.record;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

//上拉加载
class FooterLoadMoreListener implements OnLoadMoreListener {

    final RedCreateRecordsActivity activity;

    FooterLoadMoreListener(RedCreateRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        if (activity.adapter != null) {
            // Derives the next page from how many items are already shown, with a page size of 20.
            // For example, 20 items give page 2.
            activity.pageIndex = activity.adapter.getPageCount(20);
            activity.loadData(false);
        }
    }
}
