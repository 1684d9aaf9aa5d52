/*
 * Links the banner's slide-in to its fade-out. When the slide starts, the banner is made visible,
 * because finishShow left it invisible. When the slide ends, unless the manager is stopping, a 500
 * ms fade begins after a hold. The hold is 600 ms in the short cycle (more than 6 queued) and 2000
 * ms otherwise. The end of the fade goes to ShareMsgHideAnimListener.
 */
package com.zalravex.app.business.livevideo.common.message;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zalravex.app.model.livevideo.VideoRecMsg;

class ShareMsgShowAnimListener implements Animation.AnimationListener {
  final boolean shortDelay;
  final CartFocusShareMsgManager owner;
  final VideoRecMsg msg;

  ShareMsgShowAnimListener(CartFocusShareMsgManager owner, boolean shortCycle, VideoRecMsg msg) {
    this.owner = owner;
    shortDelay = shortCycle;
    this.msg = msg;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    if (owner.containerView != null) {
      owner.containerView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (!owner.stopping) {
      AlphaAnimation fadeOut = new AlphaAnimation(1f, 0.0f);
      fadeOut.setDuration(500);
      fadeOut.setStartOffset(shortDelay ? 600 : 2000);
      fadeOut.setRepeatCount(0);
      fadeOut.setFillAfter(true);
      fadeOut.setAnimationListener(new ShareMsgHideAnimListener(this));
      if (owner.containerView != null) {
        owner.containerView.startAnimation(fadeOut);
      }
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
