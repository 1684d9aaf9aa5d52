/*
 * Re-enables the activity's commit button once it runs after its delay, and does nothing if the
 * button has not been set up.
 */
package com.zalravex.app.business.task_commit_to_check;

/**
 * <p>
 * 文件描述：启用按钮用的Runnable
 */
class EnableButtonRunnable implements Runnable {
    final TaskCommitToCheckActivity activity;

    EnableButtonRunnable(TaskCommitToCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.commitButton != null) {
            activity.commitButton.setEnabled(true);
        }
    }
}
