/*
 * Loads the next page of submissions for the task detail screen when the footer pull fires, but
 * only once the screen's list adapter exists.
 */
package com.zalravex.app.business.task_manager.detail;

import com.melrifen.pullrefresh.widget.OnRefreshListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class FooterRefreshListener implements OnRefreshListener {
    /**
     * Screen whose shared adapter and request method this listener uses.
     */
    final TaskDetailActivity activity;

    FooterRefreshListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshView view) {
        // The page number is not reset here, so the request asks for whichever page showTaskInfo
        // last advanced pageIndex to.
        if (this.activity.adapter != null) {
            this.activity.requestTaskInfo();
        }
    }
}
