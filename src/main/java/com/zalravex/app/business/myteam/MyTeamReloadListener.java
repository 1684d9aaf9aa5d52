/*
 * Reload handler for MyTeamActivity. It calls requestTeamInfo(true) to fetch the team info again.
 */
package com.zalravex.app.business.myteam;

import com.melrifen.base.ui.layout.OnReloadListener;

/**
 * 刷新页面listener
 */
class MyTeamReloadListener implements OnReloadListener {
    final MyTeamActivity activity;

    MyTeamReloadListener(MyTeamActivity mytimeActivity) {
        this.activity = mytimeActivity;
    }

    @Override
    public void onReload() {
        activity.requestTeamInfo(true);
    }
}
