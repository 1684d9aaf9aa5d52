/*
 * A callback that receives the task item whose reward the user chose to claim from the task list.
 */
package com.zalravex.app.business.task_new_join.api;

import com.zalravex.app.model.task_new.NewTaskItem;

public interface RewardClickListener {

    void onRewardReceive(NewTaskItem item);
}
