/*
 * Opens the task detail screen for a tapped recommended task. It looks the task up in the
 * fragment's task adapter by row index and passes the task's id, doing nothing without an adapter
 * or activity or when getTask returns null.
 */
package com.zalravex.app.business.home;

import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.business.task_detail.HallTaskDetailActivity;
import com.zalravex.app.model.home.TaskRecommendItem;

class TaskItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment home;

    TaskItemClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (this.home.taskAdapter != null && this.home.taskAdapter.getCount() >= i && i >= 0) {
            TaskRecommendItem item = this.home.taskAdapter.getTask(i);
            if (item != null && this.home.activity != null) {
                this.home.startActivity(HallTaskDetailActivity.newIntent(this.home.activity, item.getId()));
            }
        }
    }
}
