/*
 * Posted by TaskPublishThirdDebounceListener with a 500 ms delay; it re-enables that listener's
 * view, skipping a null view.
 */
package com.zalravex.app.business.task_publish;

class TaskPublishThirdEnableRunnable implements Runnable {
  final TaskPublishThirdDebounceListener listener;

  TaskPublishThirdEnableRunnable(TaskPublishThirdDebounceListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    if (listener.view != null) {
      listener.view.setEnabled(true);
    }
  }
}
