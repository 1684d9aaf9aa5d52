package com.zalravex.app.business.livevideo.lauch;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener2 implements View.OnKeyListener {
   final LiveGoodsSearchFragment activity;

   EnterKeyListener2(LiveGoodsSearchFragment activity$) {
      this.activity = activity$;
   }

   @Override
   public boolean onKey(View v, int keyCode, KeyEvent event) {
      // Only ACTION_DOWN of KEYCODE_ENTER searches, so search runs once per press. Other keys
      // are never consumed.
      return keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN?this.activity.search():false;
   }
}
