/*
 * Reloads GroupInfoEditActivity's categories when the reload action fires.
 */
package com.zalravex.app.business.fans;

import com.melrifen.base.ui.layout.OnReloadListener;

class GroupInfoEditRefreshListener implements OnReloadListener {

    private final GroupInfoEditActivity activity;

    GroupInfoEditRefreshListener(GroupInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadCategories();
    }
}
