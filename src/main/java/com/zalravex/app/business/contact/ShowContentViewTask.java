/*
 * UI-thread task posted by FriendListLoader when the cache holds friends. It builds a new adapter
 * from that list, binds it and the letter index, hides the empty hint, and ends any running
 * pull-refresh animations.
 */
package com.zalravex.app.business.contact;

import android.view.View;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.contact.adapter.ContactFriendAdapter;

import java.util.List;

class ShowContentViewTask implements Runnable {

    final FriendListLoader loader;
    /**
     * Raw list of cached friends read on the loader thread, handed straight to
     * ContactFriendAdapter.
     */
    final List friends;

    ShowContentViewTask(FriendListLoader loader, List friends) {
        this.loader = loader;
        this.friends = friends;
    }

    @Override
    public void run() {
        LogUtils.logError("test2", "showContentView().....");
        loader.friendFragment.adapter = new ContactFriendAdapter(loader.friendFragment.activity,
                friends);
        loader.friendFragment.letterListView.setAdapter(loader.friendFragment.adapter);
        loader.friendFragment.letterListView.initLetterAdapter();
        if (loader.friendFragment.loadingView != null) {
            loader.friendFragment.loadingView.showContent();
        }
        if (loader.friendFragment.emptyView != null) {
            loader.friendFragment.emptyView.setVisibility(View.GONE);
        }
        if (loader.friendFragment.refreshView != null) {
            loader.friendFragment.refreshView.finishHeaderRefresh();
            loader.friendFragment.refreshView.finishFooterRefresh();
        }
    }
}
