/*
 * On the refresh view's header callback, resets TaskListFragment.page to 1 and reloads, so the
 * first-page result goes through setItems.
 */
package com.zalravex.app.business.task_manager;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener implements OnLoadMoreListener {
    final TaskListFragment owner;

    HeaderRefreshListener(TaskListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        owner.page = 1;
        owner.onVisible();
    }
}
