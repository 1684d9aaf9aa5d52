/*
 * Ends one banner cycle. When the fade-out finishes, it calls finishShow for the shown message,
 * which clears the animating flag and takes that message out of the queue.
 */
package com.zalravex.app.business.livevideo.common.message;

import android.view.animation.Animation;

class ShareMsgHideAnimListener implements Animation.AnimationListener {
  final ShareMsgShowAnimListener parentListener;

  ShareMsgHideAnimListener(ShareMsgShowAnimListener parentListener) {
    this.parentListener = parentListener;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    parentListener.owner.finishShow(parentListener.msg);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
