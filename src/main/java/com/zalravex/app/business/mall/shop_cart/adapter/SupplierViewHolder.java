/*
 * Holds a supplier header's views along with its current position and supplier data, which are
 * rebound every time. The shared click handler gets this holder as the tag of the checkbox and
 * store link, so it can act on the right group.
 */
package com.zalravex.app.business.mall.shop_cart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.mall.shop_cart.list.SupplierListData;

public class SupplierViewHolder {
  public int position;
  public ImageView checkBox;
  public TextView storeName;
  public ImageView arrow;
  public View toMallView;
  public SupplierListData supplier;

  public SupplierViewHolder(View entityView) {
    checkBox = (ImageView) entityView.findViewById(R.id.iv_check);
    storeName = (TextView) entityView.findViewById(R.id.tv_store_name);
    arrow = (ImageView) entityView.findViewById(R.id.iv_mall_next);
    toMallView = entityView.findViewById(R.id.v_tomall);
  }
}
