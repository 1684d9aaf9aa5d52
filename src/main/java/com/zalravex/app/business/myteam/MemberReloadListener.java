/*
 * Reload handler for the page controller. It restarts at page 1 and loads with the loading view
 * shown.
 */
package com.zalravex.app.business.myteam;

import com.melrifen.base.ui.layout.OnReloadListener;

// 刷新页面
class MemberReloadListener implements OnReloadListener {
    final MyTeamMemberActivity activity;

    MemberReloadListener(MyTeamMemberActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onReload() {
        activity.pageIndex = 1;
        activity.loadMembers(true);
    }
}
