/*
 * Holds the views of one order card and handles its clicks. initViews finds the views once and
 * hides the divider and action buttons until bindOrderViewHolder chooses them by status. It also
 * registers this holder as the click handler for the buttons, the "more" text and the store area.
 * The handlers read orderItem and position, which only bindOrderViewHolder sets. They send order
 * actions to the adapter's OrderItemActions, or start the store and shipping screens through the
 * adapter's context.
 */
package com.zalravex.app.business.mall.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.business.mall.home.StoreHomeActivity;
import com.zalravex.app.business.mall.order.widght.ChildListView;
import com.zalravex.app.business.mall.order_detail.ShipDetailActivity;
import com.zalravex.app.model.mall.order.OrderItemList;

public class OrderListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

    /**
     * Written on each bind, and clicks use it to index the adapter's order list.
     */
    public int position;
    public TextView tvOrderNumber;
    View divider;
    public TextView tvOrderStatus;
    public TextView tvGoodsNum;
    public TextView tvPrice;
    public TextView tvShipFee;
    public TextView tvMore;
    public ChildListView lvGoods;
    LinearLayout buttonLayout;
    TextView btnToCancel;
    TextView btnToPay;
    TextView btnToSeeShip;
    TextView btnToConfirm;
    private LinearLayout contentLayout;
    /**
     * Null until the first bind, and every button and store handler reads it.
     */
    public OrderItemList orderItem;
    final OrderListAdapter adapter;

    public OrderListViewHolder(OrderListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        initViews(this, itemView);
    }


    private void initViews(OrderListViewHolder holder, View view) {

        holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
        holder.tvGoodsNum = (TextView) view.findViewById(R.id.tv_goods_num);
        holder.tvShipFee = (TextView) view.findViewById(R.id.tv_ship_fee);
        holder.tvOrderNumber = (TextView) view.findViewById(R.id.tv_order_number);
        holder.tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_statu);
        holder.tvMore = (TextView) view.findViewById(R.id.tv_more);
        holder.lvGoods = (ChildListView) view.findViewById(R.id.lv_goods);
        holder.divider = view.findViewById(R.id.line);
        holder.buttonLayout = (LinearLayout) view.findViewById(R.id.ll_btn);
        holder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_view);
        holder.btnToCancel = (TextView) view.findViewById(R.id.btn_to_cancel);
        holder.btnToPay = (TextView) view.findViewById(R.id.btn_to_pay);
        holder.btnToSeeShip = (TextView) view.findViewById(R.id.btn_to_see_ship);
        holder.btnToConfirm = (TextView) view.findViewById(R.id.btn_to_confirm);

        // These defaults hold until the first bind. A status that the bind does not list leaves
        // them in place.
        holder.tvMore.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.GONE);
        holder.buttonLayout.setVisibility(View.GONE);
        holder.btnToCancel.setVisibility(View.GONE);
        holder.btnToPay.setVisibility(View.GONE);
        holder.btnToSeeShip.setVisibility(View.GONE);
        holder.btnToConfirm.setVisibility(View.GONE);

        holder.btnToCancel.setOnClickListener(this);
        holder.btnToPay.setOnClickListener(this);
        holder.btnToSeeShip.setOnClickListener(this);
        holder.btnToConfirm.setOnClickListener(this);
        holder.tvMore.setOnClickListener(this);
        view.findViewById(R.id.v_tomall).setOnClickListener(this);
        holder.contentLayout.setFocusable(true);
        holder.contentLayout.setClickable(true);
        holder.contentLayout.requestFocus();
        // The card body gets its own listener instead of this holder's onClick.
        holder.contentLayout.setOnClickListener(new OrderListItemClickListener(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_tomall://进入商铺详情
                // Relies on orderItem from the latest bind, and its supplier id picks the store to
                // open.
                adapter.context.startActivity(StoreHomeActivity.createIntent(adapter.context,orderItem.getSupplierId()));
                break;
            case R.id.btn_to_see_ship:
                //查看物流
                adapter.context.startActivity(ShipDetailActivity.newIntent(adapter.context,orderItem.getOrderId()));
                break;
            case R.id.btn_to_cancel:
                //取消订单
                adapter.actionListener.cancelOrder(orderItem);
                break;
            case R.id.btn_to_pay:
                //去付款
                adapter.actionListener.payOrder(orderItem);
                break;
            case R.id.btn_to_confirm:
                //确认收货
                adapter.actionListener.confirmReceipt(orderItem);
                break;
            case R.id.ll_view:
                adapter.actionListener.openDetail(adapter.orderItems.get(position));
                break;
            case R.id.tv_more:
                //显示订单全部商品
                adapter.goodsAdapter = new OrderGoodsAdapter(adapter.context,  orderItem.getGoods(),  new OrderListMoreCallback(this), true,adapter.status);
                lvGoods.setAdapter(adapter.goodsAdapter);
                tvMore.setVisibility(View.GONE);

                break;
        }
    }

}
