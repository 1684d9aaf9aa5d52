/*
 * Retry callback that reruns the activity's loadGoods, the same call that the refresh and load
 * more listeners make.
 */
package com.zalravex.app.business.livevideo.lauch;

import com.melrifen.base.ui.layout.OnRetryListener;

class MyLiveGoodsRetryListener implements OnRetryListener {
   final MyLiveGoodsActivity activity;

   MyLiveGoodsRetryListener(MyLiveGoodsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onRetry() {
      this.activity.loadGoods();
   }
}
