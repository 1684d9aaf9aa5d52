/*
 * Runs on the main looper after tryShowNext posts it, and passes the message to showWithAnimation
 * unless the manager is stopping.
 */
package com.zalravex.app.business.livevideo.common.message;

import com.zalravex.app.model.livevideo.VideoRecMsg;

class ShareMsgShowTask implements Runnable {
  final VideoRecMsg msg;
  final CartFocusShareMsgManager owner;

  ShareMsgShowTask(CartFocusShareMsgManager owner, VideoRecMsg msg) {
    this.owner = owner;
    this.msg = msg;
  }

  @Override
  public void run() {
    if (!owner.stopping) {
      owner.showWithAnimation(msg);
    }
  }
}
