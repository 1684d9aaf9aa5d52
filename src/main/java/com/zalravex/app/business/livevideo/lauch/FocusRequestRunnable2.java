/*
 * Runnable that moves input focus to the fragment's search field, skipping the request while that
 * field is null.
 */
package com.zalravex.app.business.livevideo.lauch;

class FocusRequestRunnable2 implements Runnable {
   final LiveGoodsSearchFragment fragment;

   FocusRequestRunnable2(LiveGoodsSearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      if(this.fragment.searchInput != null) {
         this.fragment.searchInput.requestFocus();
      }

   }
}
