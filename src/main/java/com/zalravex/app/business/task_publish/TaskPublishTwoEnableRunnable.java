/*
 * Runs 500 ms after TaskPublishTwoPayListener disables its view and turns that view back on when
 * it is not null.
 */
package com.zalravex.app.business.task_publish;

class TaskPublishTwoEnableRunnable implements Runnable {
  final TaskPublishTwoPayListener listener;

  TaskPublishTwoEnableRunnable(TaskPublishTwoPayListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    if (listener.view != null) {
      listener.view.setEnabled(true);
    }
  }
}
