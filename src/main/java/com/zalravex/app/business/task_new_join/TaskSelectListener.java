package com.zalravex.app.business.task_new_join;

import com.zalravex.app.business.task_new_join.api.RewardClickListener;
import com.zalravex.app.model.task_new.NewTaskItem;

class TaskSelectListener implements RewardClickListener {
    final TaskStartZoneActivity activity;

    TaskSelectListener(TaskStartZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardReceive(NewTaskItem item) {
        // The code must be stored first because requestReward reads selectedTaskCode when it
        // builds the reward request.
        activity.selectedTaskCode = item.getTaskCode();
        activity.requestReward();
    }
}
