/*
 * On pull-down refresh, resets the fragment to page 1 and reloads the group list with refresh
 * false, so no blocking loading dialog is shown.
 */
package com.zalravex.app.business.fans;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener2 implements OnRefreshListener {
    final GroupInfoFragment fragment;

    HeaderRefreshListener2(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        fragment.pageIndex = 1;
        fragment.loadGroupList(false);
    }
}
