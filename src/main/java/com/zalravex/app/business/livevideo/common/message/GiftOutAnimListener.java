/*
 * Completes a gift row's exit. When its out animation ends, the row is removed from the container.
 * Another poll is queued after the current interval only while gifts are still pending and the
 * manager still has a handler.
 */
package com.zalravex.app.business.livevideo.common.message;

import android.view.animation.Animation;

class GiftOutAnimListener implements Animation.AnimationListener {
  final GiftInAnimListener inListener;

  GiftOutAnimListener(GiftInAnimListener inListener) {
    this.inListener = inListener;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (inListener.manager.container != null && inListener.view != null) {
      inListener.manager.container.removeView(inListener.view);
    }
    // GiftInAnimListener already queued a poll when this row finished entering; this adds another
    // only while gifts are waiting.
    if (inListener.manager.pendingMsgs != null
        && inListener.manager.pendingMsgs.size() > 0
        && inListener.manager.handler != null) {
      inListener.manager.handler.sendEmptyMessageDelayed(GiftMsgManager.POLL_GIFT_FLAG, inListener.manager.intervalMs);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
