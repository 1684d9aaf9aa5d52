/*
 * Holds the clear-invalid text of the invalid-goods header, which the adapter wires to its shared
 * click handler once at inflation.
 */
package com.zalravex.app.business.mall.shop_cart.adapter;

import android.view.View;
import android.widget.TextView;

import com.zalravex.app.R;

/**
 * 失效商品组视图持有者
 * 
 */
public class InvalidGroupViewHolder {
  public TextView clearInvalid;

  public InvalidGroupViewHolder(View entityView) {
    clearInvalid = (TextView) entityView.findViewById(R.id.tv_clear_invalid_product);
  }
}
