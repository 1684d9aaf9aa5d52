package com.zalravex.app.business.livevideo.lauch;

import com.melrifen.base.ui.layout.OnRetryListener;

/**
 * Retry handler for the goods search screen; it reloads goods, passing false to loadGoods.
 */
class LiveLaunchRetryListener implements OnRetryListener {
   final LiveGoodsSearchFragment activity;

   LiveLaunchRetryListener(LiveGoodsSearchFragment activity$) {
      this.activity = activity$;
   }

   @Override
   public void onRetry() {
      this.activity.loadGoods(false);
   }
}
