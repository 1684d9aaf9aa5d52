/*
 * Reload callback for AddFansFragment: it resets the fragment's pageIndex to 1 before calling
 * loadFans(true, true), so a reload restarts paging from page one.
 */
package com.zalravex.app.business.fans;

import com.melrifen.base.ui.layout.OnReloadListener;

/**
 * 界面重新加载数据的回调函数
 */
class ActiveFansReloadListener implements OnReloadListener {

    final AddFansFragment fragment;

    ActiveFansReloadListener(AddFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReload() {
        fragment.pageIndex = 1;
        fragment.loadFans(true, true);
    }
}
