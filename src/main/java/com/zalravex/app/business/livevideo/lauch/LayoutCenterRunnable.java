package com.zalravex.app.business.livevideo.lauch;

import android.widget.RelativeLayout;

/**
 * Must run after layout: before measuring, both widths are 0, so the input gets no shift.
 */
class LayoutCenterRunnable implements Runnable {
   final LiveGoodsSearchFragment activity;

   LayoutCenterRunnable(LiveGoodsSearchFragment activity$) {
      this.activity = activity$;
   }

   @Override
   public void run() {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.activity.searchInput.getLayoutParams();
      // Example: a layout 360 wide and an input 200 wide give a shift of 80.
      int cx = (this.activity.searchLayout.getWidth() - this.activity.searchInput.getWidth()) / 2;
      int width = this.activity.searchInput.getWidth();
      // Pins the input to its current width.
      layoutParams.width = width;
      this.activity.searchInput.setLayoutParams(layoutParams);
      this.activity.searchInput.setTranslationX(cx);
   }
}
