package com.zalravex.app.business.livevideo.lauch;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener2 implements View.OnKeyListener {
   final LiveGoodsSearchFragment fragment;

   EnterKeyListener2(LiveGoodsSearchFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onKey(View v, int keyCode, KeyEvent event) {
      // Only ACTION_DOWN of KEYCODE_ENTER searches, so search runs once per press. Other keys
      // are never consumed.
      return keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN?this.fragment.search():false;
   }
}
