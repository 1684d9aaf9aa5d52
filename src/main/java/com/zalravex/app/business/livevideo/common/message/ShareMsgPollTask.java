package com.zalravex.app.business.livevideo.common.message;

/**
 * Runs on the manager's single-thread executor and keeps offering the head message for display.
 */
class ShareMsgPollTask implements Runnable {
  final CartFocusShareMsgManager owner;

  ShareMsgPollTask(CartFocusShareMsgManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // keeps checking on a background thread; showing is posted to the main thread
    while (true) {
      owner.tryShowNext();
    }
  }
}
