/*
 * Runnable that centres the search field inside its container by translation, after fixing the
 * field's current width in its layout params.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.widget.RelativeLayout;

class LayoutCenterRunnable implements Runnable {
   final LiveGoodsSearchFragment fragment;

   LayoutCenterRunnable(LiveGoodsSearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.fragment.searchInput.getLayoutParams();
      // Example: a container 1000 px wide and a field 600 px wide give an offset of (1000 - 600) /
      // 2 = 200 px.
      int cx = (this.fragment.searchLayout.getWidth() - this.fragment.searchInput.getWidth()) / 2;
      int width = this.fragment.searchInput.getWidth();
      layoutParams.width = width;
      this.fragment.searchInput.setLayoutParams(layoutParams);
      this.fragment.searchInput.setTranslationX(cx);
   }
}
