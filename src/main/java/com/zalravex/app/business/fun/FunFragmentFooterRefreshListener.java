/*
 * On a footer pull, sets the fragment's page from adapter.getRowCount(20) and requests that page
 * without the loading screen; with no adapter nothing is sent.
 */
package com.zalravex.app.business.fun;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FunFragmentFooterRefreshListener implements OnRefreshListener {
    final FunFragment fragment;

    FunFragmentFooterRefreshListener(FunFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public void onRefresh(PullToRefreshView pullToRefreshView) {
        if (this.fragment.adapter != null) {
            // The 20 matches the fragment's page size; a result of 0 is raised to 1 inside
            // requestData.
            this.fragment.page = this.fragment.adapter.getRowCount(20);
            this.fragment.requestData(false);
        }
    }
}
