/*
 * When the status view's reload is tapped, restarts the group list at page 1 with the blocking
 * loading dialog shown.
 */
package com.zalravex.app.business.fans;

import com.melrifen.base.ui.layout.OnReloadListener;

class ReloadListener2 implements OnReloadListener {
    final GroupInfoFragment fragment;

    ReloadListener2(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReload() {
        fragment.pageIndex = 1;
        fragment.loadGroupList(true);
    }
}
