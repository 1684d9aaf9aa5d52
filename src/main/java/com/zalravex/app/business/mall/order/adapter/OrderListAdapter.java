/*
 * Binds the list of orders, where each row shows a header, totals, a nested goods list and action
 * buttons chosen by the order's numeric status. OrderListViewHolder builds the rows.
 * bindOrderViewHolder fills each row and gives it a fresh collapsed OrderGoodsAdapter, whose row
 * taps open the order detail through OrderItemActions. setOrderItems replaces the backing list and
 * addOrderItems appends to it. Both store a status string that is handed to every nested goods
 * adapter created afterwards.
 */
package com.zalravex.app.business.mall.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.business.mall.order.OrderItemActions;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.mall.order.OrderItemList;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private final View.OnClickListener itemClickListener;
    private final DisplayImageOptions imageOptions;
    Context context;
    ArrayList<OrderItemList> orderItems;
    /**
     * Overwritten on every bind and on every "more" click, so it holds the nested adapter made
     * most recently rather than one per row.
     */
    OrderGoodsAdapter goodsAdapter;
    OrderItemActions actionListener;
    /**
     * Set by setOrderItems or addOrderItems and shared by all rows. It stays null until one of
     * those methods runs.
     */
    String status;

    /**
     * 初始化适配器
     * @param context 上下文
     */
    public OrderListAdapter(Context context,
                             View.OnClickListener itemClickListener,
                             OrderItemActions actionListener,ArrayList<OrderItemList> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orderItems=datas;
        this.actionListener=actionListener;
        this.itemClickListener = itemClickListener;
        this.imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_white);
    }

    /**
     * Example with a page size of 10: 25 orders give 25/10+2 = 4, and 20 orders give 20/10+1 = 3.
     * A null or empty list gives 1. A page size of 0 throws ArithmeticException once the list is
     * not empty.
     */
    public int getPageCount(int mPageSize){
        int size = 1;
        if (orderItems!=null&&orderItems.size()>=1){
            size = orderItems.size();
            if(size%mPageSize>0){
                return size/mPageSize+2;
            }
            return size/mPageSize+1;
        }
        return 1;
    }
    public OrderListViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_order, parent, false);
        OrderListViewHolder holder;
        // The click listener is attached once per created view, not on each bind.
        view.setOnClickListener(itemClickListener);
        holder = new OrderListViewHolder(this, view);
        view.setTag(holder);
        return holder;
    }

    public void bindOrderViewHolder(OrderListViewHolder holder, int position) {
        final OrderItemList item = orderItems.get(position);
        // Recorded so the holder's click handlers can look up the current order by index when
        // tapped.
        holder.position = position;
        holder.position = position;
        holder.orderItem = item;
        holder.tvOrderStatus.setText(item.getStatusDesc());
        holder.tvOrderNumber.setText(item.getSupName());
        // With null or empty goods the text is cleared.
        if (item.getGoods() != null && item.getGoods().size() > 0) {
            holder.tvGoodsNum.setText(context.getString(R.string.order_tip4) + item.getGoods().size() + context.getString(R.string.order_sub));
        } else {
            holder.tvGoodsNum.setText("");
        }
        holder.tvPrice.setText(TextFormatter.formatPrice(context, item.getOrderAmount(), 11));
        holder.tvShipFee.setText(context.getString(R.string.order_tip5) + item.getRealShippingFee() + ")");
        // The nested list shows only two goods while collapsed, so any more are counted here. For
        // example, five goods report 3 more.
        if (item.getGoods() != null && item.getGoods().size() > 2) {
            holder.tvMore.setText(context.getString(R.string.more) + (item.getGoods().size() - 2) + context.getString(R.string.order_tip6));
            holder.tvMore.setVisibility(View.VISIBLE);
        } else {
            holder.tvMore.setVisibility(View.GONE);
        }

        // Replaced when goods exist. With no goods, the nested list is emptied.
        if (item.getGoods() != null && item.getGoods().size() > 0) {

            // The callback captures the position at bind time, and opening the detail reads
            // orderItems at that index. A rebind undoes any expansion made through tv_more,
            // because a collapsed adapter replaces it.
            goodsAdapter = new OrderGoodsAdapter(context, item.getGoods(), new OrderListGoodsCallback(this, position), false,status);
            holder.lvGoods.setAdapter(goodsAdapter);
        } else {
            holder.lvGoods.setAdapter(null);
        }

        // Unknown values leave the divider and buttons as initViews or the previous bind left them.
        switch (item.getStatus()) {
            case 2:// 待付款
                holder.divider.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.btnToSeeShip.setVisibility(View.GONE);
                holder.btnToCancel.setVisibility(View.VISIBLE);
                holder.btnToPay.setVisibility(View.VISIBLE);
                holder.btnToConfirm.setVisibility(View.GONE);
                break;
            case 3:
                holder.divider.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.GONE);
                holder.btnToSeeShip.setVisibility(View.GONE);
                holder.btnToCancel.setVisibility(View.GONE);
                holder.btnToPay.setVisibility(View.GONE);
                holder.btnToConfirm.setVisibility(View.GONE);
                break;
            case 4:
                holder.divider.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.btnToSeeShip.setVisibility(View.VISIBLE);
                holder.btnToCancel.setVisibility(View.GONE);
                holder.btnToPay.setVisibility(View.GONE);
                holder.btnToConfirm.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.divider.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.btnToSeeShip.setVisibility(View.VISIBLE);
                holder.btnToCancel.setVisibility(View.GONE);
                holder.btnToPay.setVisibility(View.GONE);
                holder.btnToConfirm.setVisibility(View.GONE);
                break;
            case 0:
            case 1:
            case 6:
                holder.divider.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.GONE);
                holder.btnToSeeShip.setVisibility(View.GONE);
                holder.btnToCancel.setVisibility(View.GONE);
                holder.btnToPay.setVisibility(View.GONE);
                holder.btnToConfirm.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * Clears and refills the held list in place, so a list passed to the constructor is changed
     * too. If items is that same list object, clear empties it first and the adapter ends up with
     * no rows. All rows are rebound afterwards.
     */
    public void setOrderItems(ArrayList<OrderItemList> items,String status){
        this.status=status;
        if (orderItems==null){
            orderItems=new ArrayList<>();
        }
        orderItems.clear();
        if (items!=null&&items.size()>0){
            orderItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the next page without clearing. The new status also applies to rows already shown
     * once they are rebound.
     */
    public void addOrderItems(ArrayList<OrderItemList> items,String status){
        this.status=status;
        if (orderItems==null){
            orderItems=new ArrayList<>();
        }

        if (items!=null&&items.size()>0){
            orderItems.addAll(items);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {

        return orderItems != null ? orderItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrderViewHolder((OrderListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }
}
