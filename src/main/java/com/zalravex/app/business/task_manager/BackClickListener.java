/*
 * Finishes the held MyTaskActivity when the back view is tapped, which closes the task manager
 * screen.
 */
package com.zalravex.app.business.task_manager;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final MyTaskActivity activity;

    BackClickListener(MyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
