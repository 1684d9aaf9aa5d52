package com.zalravex.app.business.livevideo.lauch;

import android.view.View;

/**
 * Closes the hosting activity; does nothing while the activity reference is null.
 */
class BackClickListener2 implements View.OnClickListener {
   final LiveGoodsSearchFragment activity;

   BackClickListener2(LiveGoodsSearchFragment activity$) {
      this.activity = activity$;
   }

   @Override
   public void onClick(View v) {
      if(this.activity.activity != null) {
         this.activity.activity.finish();
      }

   }
}
