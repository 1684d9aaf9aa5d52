/*
 * Sends a click to the adapter's callback as onSubmitConfirm for the one item captured at
 * construction; getView attaches it to each row's oppose button.
 */
package com.zalravex.app.business.task_manager.detail.adapter;

import android.view.View;

import com.zalravex.app.model.task_manager.info.TaskSubmitItem;

class ConfirmClickListener implements View.OnClickListener {
    final TaskSubmitAdapter adapter;
    final TaskSubmitItem item;

    ConfirmClickListener(TaskSubmitAdapter adapter, TaskSubmitItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onSubmitConfirm(item);
    }
}
