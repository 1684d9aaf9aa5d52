/*
 * Dispatches messages for the gift manager by their what code: polling, showing the gift carried
 * in obj, or fading out expired rows. Because it uses the no-argument Handler constructor, these
 * steps run one at a time on the looper of the thread that created the manager.
 */
package com.zalravex.app.business.livevideo.common.message;

import android.os.Handler;
import android.os.Message;

import com.melrifen.base.util.LogUtils;

class GiftMsgHandler extends Handler {
  final GiftMsgManager manager;

  GiftMsgHandler(GiftMsgManager manager) {
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message msg) {
    LogUtils.logError("test", "doGetGift() handleMessage() msg.what=" + msg.what);
    switch (msg.what) {
      case GiftMsgManager.POLL_GIFT_FLAG:
        manager.pollGift();
        break;
      case GiftMsgManager.SHOW_GIFT_FLAG:
        LogUtils.logError("test", "doGetGift() SHOW_GIFT_FLAG=" + manager.intervalMs);
        manager.showGift(msg);
        break;
      case GiftMsgManager.REMOVE_GIFT_FLAG:
        LogUtils.logError("test", "doGetGift() doRemoveGiftView() default");
        manager.removeExpiredGifts(msg);
        break;
      default:
        LogUtils.logError("test", "doGetGift() handleMessage() default");
        break;
    }
  }
}
