/*
 * Click handler that finishes the activity it was built with on every click.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.view.View;

class MyLiveGoodsBackClickListener implements View.OnClickListener {
   final MyLiveGoodsActivity activity;

   MyLiveGoodsBackClickListener(MyLiveGoodsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.finish();
   }
}
