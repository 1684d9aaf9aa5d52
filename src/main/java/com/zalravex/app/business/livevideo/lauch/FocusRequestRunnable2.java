package com.zalravex.app.business.livevideo.lauch;

/**
 * Gives the search input focus, and is skipped while searchInput is null.
 */
class FocusRequestRunnable2 implements Runnable {
   final LiveGoodsSearchFragment activity;

   FocusRequestRunnable2(LiveGoodsSearchFragment activity$) {
      this.activity = activity$;
   }

   @Override
   public void run() {
      if(this.activity.searchInput != null) {
         this.activity.searchInput.requestFocus();
      }

   }
}
