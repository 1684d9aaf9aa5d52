/*
 * Keeps the views of one supplier row plus the position and shop that row currently shows.
 * ShopOrderAdapter fills the views when a row is inflated, stores the holder as the row tag, and
 * rewrites position and shop on every bind. The holder is also handed to the remark watcher and to
 * ShipWayClickListener, which reads shipFeeText from it.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravex.app.business.my_wallet.financial_detail.widget.ChildListView;
import com.zalravex.app.model.mall.order_confirm.OrderConfirmList;

public class ShopViewHolder {
    final ShopOrderAdapter adapter;
    View shipView;
    public TextView shopNameText;
    public TextView priceText;
    public EditText remarkEdit;
    public TextView shipFeeText;
    public TextView goodsNumText;
    public int position;
    public OrderConfirmList shop;
    LinearLayout contentLayout;
    public ChildListView goodsList;

    public ShopViewHolder(ShopOrderAdapter adapter) {
        this.adapter = adapter;
    }
}
