/*
 * Handles taps on a task row's status button, following the same isFinish and isReceive tests that
 * NewTaskAdapter uses to label it. Unfinished tasks open the screen that matches their taskCode.
 * Finished tasks that are not yet claimed go to the adapter's RewardClickListener. Claimed ones
 * only show a toast.
 */
package com.zalravex.app.business.task_new_join.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.invite.InviteFriendActivity;
import com.zalravex.app.business.task_home.TaskHomeActivity;
import com.zalravex.app.business.user.UserInfoActivity;
import com.zalravex.app.model.eventbus.login.SwitchTabEvent;
import com.zalravex.app.model.task_new.NewTaskItem;

import org.greenrobot.eventbus.EventBus;

class TaskItemClickListener implements View.OnClickListener {

    final NewTaskAdapter adapter;
    /**
     * This is the item captured at bind time, so the click works on the row as it was last bound.
     */
    final NewTaskItem item;

    TaskItemClickListener(NewTaskAdapter adapter, NewTaskItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if ("0".equals(item.getIsFinish())) {
            // 完善个人信息、分享、邀请朋友、参加任务
            switch (item.getTaskCode()) {
                case "personal":
                    // 进入个人信息界面
                    adapter.context.startActivity(new Intent(adapter.context, UserInfoActivity.class));
                    break;
                case "share":
                    // Share opens no screen of its own: it asks for tab 0 through a SwitchTabEvent
                    // on the default EventBus, then unwinds the activity stack back to
                    // MainActivity.
                    SwitchTabEvent event = new SwitchTabEvent();
                    event.position = 0;
                    EventBus.getDefault().post(event);
                    ActivityStackManager.getInstance(adapter.context).backTo(MainActivity.class);
                    break;
                case "invite":
                    adapter.context.startActivity(new Intent(adapter.context, InviteFriendActivity.class));
                    break;
                case "task":
                    adapter.context.startActivity(new Intent(adapter.context, TaskHomeActivity.class));
                    break;
                // An unknown taskCode does nothing on click, matching the adapter, which sets no
                // button text for it.
                default:
                    break;
            }
        } else {
            // This is the same isReceive test the adapter uses to pick the new_task_tip7 style;
            // the claim request itself is left to the listener.
            if ("0".equals(item.getIsReceive())) {
                adapter.rewardListener.onRewardReceive(item);
            } else {
                ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.new_task_tip9), Toast.LENGTH_SHORT);
            }
        }
    }
}
