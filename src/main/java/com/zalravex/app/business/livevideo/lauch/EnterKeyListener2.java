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
      // 66 is KEYCODE_ENTER and action 0 is ACTION_DOWN, so search runs once per press. Other keys
      // are never consumed.
      return keyCode == 66 && event.getAction() == 0?this.activity.search():false;
   }
}
