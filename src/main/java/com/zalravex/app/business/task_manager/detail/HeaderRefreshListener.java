/*
 * Reloads the task detail screen from its first page by resetting the screen's shared page counter
 * before requesting.
 */
package com.zalravex.app.business.task_manager.detail;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class HeaderRefreshListener implements OnLoadMoreListener {
    final TaskDetailActivity activity;

    HeaderRefreshListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshView source) {
        // Resetting to 1 makes showTaskInfo replace the list and header instead of appending rows.
        activity.pageIndex = 1;
        activity.requestTaskInfo();
    }
}
