/*
 * Runs when a gift row finishes sliding in. It queues the next poll after the current interval. It
 * then starts the out animation on the same row, held for 2 seconds and lasting the interval, and
 * GiftOutAnimListener removes the row when that ends. Once the manager's context has been
 * released, no out animation starts.
 */
package com.zalravex.app.business.livevideo.common.message;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zalravex.app.R;

class GiftInAnimListener implements Animation.AnimationListener {
  final GiftMsgManager manager;
  final View view;

  GiftInAnimListener(GiftMsgManager manager, View view) {
    this.manager = manager;
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (manager.handler != null) {
      manager.handler.sendEmptyMessageDelayed(GiftMsgManager.POLL_GIFT_FLAG, manager.intervalMs);
    }
    if (manager.context == null) {
      return;
    }
    Animation outAnim = AnimationUtils.loadAnimation(manager.context, R.anim.gift_out2);
    outAnim.setStartOffset(2000);
    outAnim.setDuration(manager.intervalMs);
    outAnim.setAnimationListener(new GiftOutAnimListener(this));
    if (view != null) {
      view.startAnimation(outAnim);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
