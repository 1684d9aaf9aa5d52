/*
 * Returns each gift row to the manager's recycle list when it is detached from the window, and
 * resets its tag to false so the row counts as not leaving.
 */
package com.zalravex.app.business.livevideo.common.message;

import android.view.View;

class GiftAttachStateListener implements View.OnAttachStateChangeListener {
  final GiftMsgManager manager;

  GiftAttachStateListener(GiftMsgManager manager) {
    this.manager = manager;
  }

  @Override
  public void onViewAttachedToWindow(View v) {
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    if (manager.recycledViews != null) {
      v.setTag(false);
      manager.recycledViews.add(v);
    }
  }
}
