/*
 * Removes a gift row from its container when the fade started by removeExpiredGifts ends. After
 * release the container is null and the row is left in place.
 */
package com.zalravex.app.business.livevideo.common.message;

import android.view.View;
import android.view.animation.Animation;

class GiftRemoveAnimListener implements Animation.AnimationListener {
  final View view;
  final GiftMsgManager manager;

  GiftRemoveAnimListener(GiftMsgManager manager, View view) {
    this.manager = manager;
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (manager.container != null && view != null) {
      manager.container.removeView(view);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
