/*
 * Holds the views of one invalid goods row, looked up once at inflation and kept as the row's tag.
 * The adapter fills the image, name, attribute text and an "x"-prefixed count, and shows mallLast
 * only on the last invalid entry.
 */
package com.zalravex.app.business.mall.shop_cart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;

/**
 * 失效商品视图持有者
 * 
 */
public class InvalidGoodsViewHolder {
  public TextView goodsName;
  public TextView goodsColor;
  public TextView goodsSize;
  public TextView invalidCount;
  public TextView mallLast;
  public ImageView goodsImage;
  
  public InvalidGoodsViewHolder(View entityView) {
    goodsName = (TextView) entityView.findViewById(R.id.tv_goods_name);
    goodsColor = (TextView) entityView.findViewById(R.id.tv_goods_color);
    goodsSize = (TextView) entityView.findViewById(R.id.tv_goods_size);
    invalidCount = (TextView) entityView.findViewById(R.id.tv_invild_count);

    goodsImage = (ImageView) entityView.findViewById(R.id.iv_goods_image);
    
    mallLast = (TextView) entityView.findViewById(R.id.tv_mall_last);
    
  }
}
