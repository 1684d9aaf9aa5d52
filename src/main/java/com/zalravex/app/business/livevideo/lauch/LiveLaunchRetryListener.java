/*
 * Retry callback that reloads goods with false passed to loadGoods, leaving the page index and
 * category as they are.
 */
package com.zalravex.app.business.livevideo.lauch;

import com.melrifen.base.ui.layout.OnRetryListener;

class LiveLaunchRetryListener implements OnRetryListener {
   final LiveGoodsSearchFragment fragment;

   LiveLaunchRetryListener(LiveGoodsSearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onRetry() {
      this.fragment.loadGoods(false);
   }
}
