/*
 * Footer pull handler for the member list. It sets pageIndex from the adapter's getPageCount(20)
 * and loads that page without the full loading view.
 */
package com.zalravex.app.business.myteam;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class MemberFooterLoadListener implements OnRefreshListener {
    final MyTeamMemberActivity activity;

    MemberFooterLoadListener(MyTeamMemberActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // With no adapter yet, the pull does nothing.
        if (activity.memberAdapter != null) {
            activity.pageIndex = activity.memberAdapter.getPageCount(20);
            activity.loadMembers(false);
        }
    }
}
