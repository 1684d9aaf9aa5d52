/*
 * UI-thread task posted by FriendListLoader when the cache is empty. It swaps the loading overlay
 * for content, shows the empty hint and stops the header and footer refresh animations, leaving
 * the adapter unchanged.
 */
package com.zalravex.app.business.contact;

import android.view.View;

import com.melrifen.base.util.LogUtils;

class ShowEmptyViewTask implements Runnable {

    final FriendListLoader loader;

    ShowEmptyViewTask(FriendListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        LogUtils.logError("test2", "showEmptyView().....");
        if (loader.friendFragment.loadingView != null) {
            loader.friendFragment.loadingView.showContent();
        }
        if (loader.friendFragment.emptyView != null) {
            loader.friendFragment.emptyView.setVisibility(View.VISIBLE);
        }
        if (loader.friendFragment.refreshView != null) {
            loader.friendFragment.refreshView.finishHeaderRefresh();
            loader.friendFragment.refreshView.finishFooterRefresh();
        }
    }
}
