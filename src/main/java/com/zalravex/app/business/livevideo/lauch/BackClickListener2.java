/*
 * Click handler that finishes the fragment's activity, and does nothing while the fragment's
 * activity field is null.
 */
package com.zalravex.app.business.livevideo.lauch;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
   final LiveGoodsSearchFragment fragment;

   BackClickListener2(LiveGoodsSearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      if(this.fragment.activity != null) {
         this.fragment.activity.finish();
      }

   }
}
