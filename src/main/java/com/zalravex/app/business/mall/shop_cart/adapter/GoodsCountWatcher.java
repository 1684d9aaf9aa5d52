/*
 * Keeps a goods row's typed quantity between 1 and the goods' stock and writes it into the goods
 * object. The adapter creates one watcher per list position and points it at the current holder,
 * position and goods on every bind through the setters; maxCount follows stock through the
 * constructor and setGoods. onTextChanged clamps the number and writes it back to both the field
 * and the goods, then afterTextChanged enables the add and reduce buttons from the resulting text.
 */
package com.zalravex.app.business.mall.shop_cart.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zalravex.app.model.mall.shop_cart.list.CartGoodsItem;

public class GoodsCountWatcher implements TextWatcher {
  final CartListAdapter adapter;
  public CartGoodsItem goods;
  public GoodsViewHolder viewHolder;
  public int position;
  private int minCount = 1;
  private int maxCount = 1;

  public GoodsCountWatcher(CartListAdapter adapter, GoodsViewHolder goodsViewHolder, int position, CartGoodsItem goods) {
    this.adapter = adapter;
    this.minCount = 1;
    this.maxCount = 1;
    this.viewHolder = goodsViewHolder;
    this.position = position;
    this.goods = goods;
    this.minCount = 1;
    // The upper bound is taken from stock at creation and refreshed by later setGoods calls.
    this.maxCount = this.goods.getSkuGoodsNumber();
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setViewHolder(GoodsViewHolder holder) {
    this.viewHolder = holder;
  }

  public void setGoods(CartGoodsItem goods) {
    this.goods = goods;
    this.maxCount = goods.getSkuGoodsNumber();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int after, int count) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (TextUtils.isEmpty(s)) {
      // An emptied field is refilled with 1. The re-entry this causes parses 1 and stores it as
      // the buy count if it differs.
      viewHolder.countEdit.setText("1");
      viewHolder.countEdit.setSelection(1);
    } else {
      try {
        CharSequence sTxt = s;
        int sCount = Integer.parseInt(sTxt.toString().trim());
        // The setText calls below fire this watcher again, and this return ends that loop. For
        // example, typing 50 with stock 20 stores 20 and sets "20"; the re-entry then finds 20
        // equal to the buy count and returns.
        if (sCount == goods.getBuyNumber()) {
          return;
        }
        // The stock bound is tested before the minimum, so it decides the value when stock is
        // below 1.
        if (sCount >= maxCount) {
          sCount = maxCount;
          sTxt = String.valueOf(sCount);
        } else if (sCount <= minCount) {
          sCount = minCount;
          sTxt = String.valueOf(sCount);
        }
        goods.setBuyNumber(sCount);
        viewHolder.countEdit.setText(sTxt);
        viewHolder.countEdit.setSelection(sTxt.length());
      } catch (Exception e) {
        e.printStackTrace();
        String digits = s.toString().trim();
        if (!digits.isEmpty() && TextUtils.isDigitsOnly(digits)) {
          String maxTxt = String.valueOf(maxCount);
          goods.setBuyNumber(maxCount);
          viewHolder.countEdit.setText(maxTxt);
          viewHolder.countEdit.setSelection(maxTxt.length());
        }
      }
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Reads the text as onTextChanged left it; an empty field counts as 1.
    int count = 1;
    String sCount = s.toString().trim();
    try {
      if (!TextUtils.isEmpty(sCount)) {
        count = Integer.valueOf(sCount);
      }
      // In the edge branches one button is disabled and the other follows the current count.
      if (count >= maxCount) {
        // With stock 5, a count of 5 disables add and keeps reduce on; with stock 1, a count of 1
        // disables both.
        viewHolder.addButton.setEnabled(false);
        viewHolder.reduceButton.setEnabled(count > 1);
      } else if (count <= 1) {
        viewHolder.reduceButton.setEnabled(false);
        viewHolder.addButton.setEnabled(true);
      } else {
        viewHolder.reduceButton.setEnabled(true);
        viewHolder.addButton.setEnabled(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}
