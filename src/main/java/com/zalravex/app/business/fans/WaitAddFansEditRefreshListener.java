/*
 * Reloads WaitAddFansEditActivity's apply data when the reload action fires.
 */
package com.zalravex.app.business.fans;

import com.melrifen.base.ui.layout.OnReloadListener;

class WaitAddFansEditRefreshListener implements OnReloadListener {

    private final WaitAddFansEditActivity activity;

    WaitAddFansEditRefreshListener(WaitAddFansEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadApplyData();
    }
}
