/*
 * Header (pull-down) listener for TaskHomeActivity that restarts paging and reloads the hall task
 * list and the categories.
 */
package com.zalravex.app.business.task_home;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class ActivityRefreshListener implements OnLoadMoreListener {
    final TaskHomeActivity activity;

    ActivityRefreshListener(TaskHomeActivity activityTemp) {
        activity = activityTemp;
    }

    @Override
    public void onLoadMore(PullToRefreshView pullToRefreshView) {
        // Pull-down handler. pageIndex goes back to 1 before requestHallTasks and requestCategories
        // run.
        activity.pageIndex = 1;
        // There is no hallTaskAdapter check here, unlike the footer handler, so a pull-down
        // reloads even before the adapter exists.
        activity.requestHallTasks();
        activity.requestCategories();
    }
}
