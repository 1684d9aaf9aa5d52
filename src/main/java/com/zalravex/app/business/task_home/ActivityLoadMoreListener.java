/*
 * Footer (pull-up) listener for TaskHomeActivity that asks the activity to request hall tasks and
 * categories again.
 */
package com.zalravex.app.business.task_home;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class ActivityLoadMoreListener implements OnRefreshListener {
    final TaskHomeActivity activity;

    ActivityLoadMoreListener(TaskHomeActivity activityTemp) {
        activity = activityTemp;
    }

    @Override
    public void onRefresh(PullToRefreshView pullToRefreshView) {
        //上滑加载更多
        if (null != activity.hallTaskAdapter) {
            // pageIndex is left as it is, so this request uses the activity's current page, unlike
            // the pull-down handler, which resets it to 1; nothing runs before hallTaskAdapter
            // exists.
            activity.requestHallTasks();
            activity.requestCategories();
        }
    }
}
