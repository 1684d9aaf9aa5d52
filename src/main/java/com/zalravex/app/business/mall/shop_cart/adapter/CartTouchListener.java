/*
 * On finger lift, copies the position held as a quantity field's tag into the adapter's
 * focusedPosition, and returns false so the EditText still handles the touch and opens for typing.
 */
package com.zalravex.app.business.mall.shop_cart.adapter;

import android.view.MotionEvent;
import android.view.View;

class CartTouchListener implements View.OnTouchListener {
  final CartListAdapter adapter;

  CartTouchListener(CartListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      Object tag = v.getTag();
      if (tag != null) {
        adapter.focusedPosition = (Integer) tag;
      }
    }
    return false;
  }
}
