/*
 * On the refresh view's footer callback, requests the page currently held in TaskListFragment.page
 * without changing it. It does this only once the fragment's adapter exists.
 */
package com.zalravex.app.business.task_manager;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FooterLoadListener implements OnRefreshListener {
    final TaskListFragment owner;

    FooterLoadListener(TaskListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        if (owner.adapter != null) {
            owner.onVisible();
        }
    }
}
