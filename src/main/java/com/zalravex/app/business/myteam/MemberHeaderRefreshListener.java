/*
 * Handler wired as the header pull in MyTeamMemberActivity.initViews. It restarts at page 1 and
 * reloads without the full loading view.
 */
package com.zalravex.app.business.myteam;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class MemberHeaderRefreshListener implements OnLoadMoreListener {
    final MyTeamMemberActivity activity;

    MemberHeaderRefreshListener(MyTeamMemberActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        activity.pageIndex = 1;
        activity.loadMembers(false);
    }
}
