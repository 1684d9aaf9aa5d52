/*
 * Handles pull-up load-more on the group grid. It sets the fragment's page index from the
 * adapter's getRowCount(20), keeping the old index when there is no adapter. It then requests the
 * list with refresh false, so no blocking loading dialog appears.
 */
package com.zalravex.app.business.fans;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FooterLoadMoreListener implements OnLoadMoreListener {
    final GroupInfoFragment fragment;

    FooterLoadMoreListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        if (fragment.groupAdapter != null) {
            fragment.pageIndex = fragment.groupAdapter.getRowCount(20);
        }
        fragment.loadGroupList(false);
    }
}
