/*
 * The reload action resets MyGroupActivity to page 1 and loads its groups, passing true to
 * loadGroups.
 */
package com.zalravex.app.business.fans;

import com.melrifen.base.ui.layout.OnReloadListener;

class MyGroupRefreshListener implements OnReloadListener {

    private final MyGroupActivity activity;

    MyGroupRefreshListener(MyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.page = 1;
        MyGroupActivity.loadGroups(activity, true);
    }
}
