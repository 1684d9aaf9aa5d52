/*
 * Holds the widget references of one item_return_list row, looked up once when the row is
 * inflated. It also holds the position and ListDataBean that ReturnListAdapter.getView writes on
 * each bind. The constructor hides the stock view and wires the adapter's click listener to the
 * detail and to-mall views. A click handler can then take the holder from the clicked view's tag
 * and read position and item.
 */
package com.zalravex.app.business.mall.refund.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.model.livevideo.my_live.ReturnListData;

public class ViewHolder {

    public TextView shopNameView;

    public TextView statusView;

    public TextView goodsNameView;

    public TextView goodsNumView;

    public TextView goodsPriceView;

    public TextView sizeView;

    public TextView refundButton;

    public TextView marketPriceView;

    public TextView skuView;

    public TextView returnMoneyView;

    public ImageView goodsImageView;

    public View detailView;

    public View toMallView;

    /**
     * Rewritten by getView each time this row view is reused, so together with item it names the
     * row shown now.
     */
    public int position;
    public ReturnListData.ListDataBean item;
    final ReturnListAdapter adapter;

    public ViewHolder(ReturnListAdapter adapter, View view) {
        this.adapter = adapter;
        bindViews(this, view);
    }

    private void bindViews(ViewHolder holder, View view) {
        holder.returnMoneyView = (TextView) view.findViewById(R.id.tv_price);
        holder.goodsNumView = (TextView) view.findViewById(R.id.tv_goods_num);
        holder.shopNameView = (TextView) view.findViewById(R.id.tv_order_number);
        holder.statusView = (TextView) view.findViewById(R.id.tv_order_statu);
        holder.skuView = (TextView)view.findViewById(R.id.tv_goods_count);
        holder.goodsNameView = (TextView) view.findViewById(R.id.tv_goods_name);
        holder.goodsPriceView = (TextView) view.findViewById(R.id.tv_goods_price);
        holder.goodsImageView = (ImageView) view.findViewById(R.id.iv_goods_image);
        holder.sizeView = (TextView) view.findViewById(R.id.tv_goods_size);
        holder.marketPriceView = (TextView) view.findViewById(R.id.tv_market_price);
        holder.refundButton = (TextView) view.findViewById(R.id.tv_order_refund);
        view.findViewById(R.id.tv_goods_stock).setVisibility(View.GONE);
        holder.detailView = view.findViewById(R.id.v_detail);
        holder.toMallView = view.findViewById(R.id.v_tomall);
        // clickListener is final and set in the adapter's constructor, so it is already assigned
        // when getView creates holders.
        holder.detailView.setOnClickListener(adapter.clickListener);
        holder.toMallView.setOnClickListener(adapter.clickListener);
    }
}
