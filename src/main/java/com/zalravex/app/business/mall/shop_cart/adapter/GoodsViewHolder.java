/*
 * Holds the views of one goods row. They are found by id once, at inflation, so later binds skip
 * the lookups. The adapter keeps the holder as the row's tag and also as the tag of the select,
 * add and reduce buttons, so the shared click handler can read position to find the row. The count
 * field instead carries the plain position.
 */
package com.zalravex.app.business.mall.shop_cart.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

/**
 * 商品视图持有者
 * 
 */
public class GoodsViewHolder {
  public View itemLayout;
  public ImageView selectImage;
  public ImageView goodsImage;
  public TextView goodsName;
  public TextView goodsPrice;
  public TextView goodsColor;
  public TextView goodsSize;
  public ImageView reduceButton;
  public EditText countEdit;
  public ImageView addButton;
  public TextView marketPrice;
  /**
   * Rewritten on every bind because a recycled holder moves between list positions.
   */
  public int position;
  /**
   * Visible only on the last goods of its supplier group.
   */
  public TextView mallLast;
  /**
   * Visible only when the goods' seckill flag is "1".
   */
  public TextView stockText;

  public GoodsViewHolder(View entityView) {
    itemLayout = entityView.findViewById(R.id.v_shopping_cart_item_layout);
    selectImage = (ImageView) entityView.findViewById(R.id.iv_goods_select);
    goodsImage = (ImageView) entityView.findViewById(R.id.iv_goods_image);
    goodsName = (TextView) entityView.findViewById(R.id.tv_goods_name);
    goodsPrice = (TextView) entityView.findViewById(R.id.tv_goods_price);
    goodsColor = (TextView) entityView.findViewById(R.id.tv_goods_color);
    goodsSize = (TextView) entityView.findViewById(R.id.tv_goods_size);

    reduceButton = (ImageView) entityView.findViewById(R.id.iv_goods_reduce);
    countEdit = (EditText) entityView.findViewById(R.id.et_goods_count);
    addButton = (ImageView) entityView.findViewById(R.id.iv_goods_add);
    marketPrice = (TextView) entityView.findViewById(R.id.tv_market_price);
    mallLast = (TextView) entityView.findViewById(R.id.tv_mall_last);
    stockText = (TextView) entityView.findViewById(R.id.tv_goods_stock);
  }
}
