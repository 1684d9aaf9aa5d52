/*
 * Feeds a ListView with return rows. Each row shows the goods, shop, status and prices from one
 * ReturnListData.ListDataBean, bound into a reused item_return_list view through ViewHolder. The
 * click listener given to the constructor is attached by each ViewHolder to the detail and to-mall
 * views. getView tags those views with the holder, so the listener can read that row's position
 * and item. replaceItems and appendItems change the held list in place and then notify the list
 * view.
 */
package com.zalravex.app.business.mall.refund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.base.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.livevideo.my_live.ReturnListData;

import java.util.ArrayList;
import java.util.List;

import com.melrifen.image.ImageLoaderHelper;

public class ReturnListAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;
    /**
     * May be null until replaceItems or appendItems creates a list. The list passed to the
     * constructor is kept by reference, so those methods change the caller's list as well.
     */
    private List<ReturnListData.ListDataBean> items;
    final View.OnClickListener clickListener;
    private final DisplayImageOptions imageOptions;

    public ReturnListAdapter(Context context, View.OnClickListener clickListener, List<ReturnListData.ListDataBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.clickListener = clickListener;
        this.imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods);
    }

    /**
     * Number of pages for page size count. With 25 items and count 10, 25 % 10 is 5, so the result
     * is 25/10 + 2 = 4. With 20 items it is 20/10 + 1 = 3, and with no items it is 1. A count of
     * zero throws ArithmeticException once the list is non-empty.
     */
    public int getPageCount(int count) {
        int pageCount = 1;
        if (items != null && items.size() >= 1) {
            int size = items.size();
            pageCount = (size % count > 0) ? (size / count) + 2 : (size / count) + 1;
        }
        return pageCount;
    }

    public void replaceItems(List<ReturnListData.ListDataBean> dataList) {
        if(items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        if(dataList != null && dataList.size() > 0) {
            items.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<ReturnListData.ListDataBean> dataList) {
        if(items == null) {
            items = new ArrayList<>();
        }
        if(dataList != null && dataList.size() > 0) {
            items.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 while items is null, so getView is never asked for a row before a list exists.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_return_list, parent, false);
            holder = new ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are set on every bind because the shared click listener gets only the clicked view.
        // Through the tag it reaches this holder and the position and item stored next.
        holder.toMallView.setTag(holder);
        holder.detailView.setTag(holder);
        final ReturnListData.ListDataBean item = items.get(position);
        holder.position = position;
        holder.position = position;
        holder.item = item;
        // Hidden on every bind, recycled rows included, so no row ever shows the refund button.
        holder.refundButton.setVisibility(View.GONE);
        holder.statusView.setText(item.getGoodsStatusDesc());
        holder.shopNameView.setText(item.getShopName());
        holder.returnMoneyView.setText(TextFormatter.formatPrice(context, item.getReturnMoney(), 11));
        holder.goodsNameView.setText(item.getGoodsName());
        holder.skuView.setText(context.getString(R.string.order_detail_sku_tip, item.getGoodsAttr(),  item.getGoodsNumber()));
        holder.goodsPriceView.setText(TextFormatter.formatPrice(context, item.getGoodsPrice(), 11));
        holder.marketPriceView.setText(context.getString(R.string.common_price, item.getGoodsMarketPrice()));
        CommonUtils.setStrikeThrough(holder.marketPriceView);
        ImageLoader.getInstance().displayImage(item.getGoodsImg(), holder.goodsImageView, imageOptions);
        return convertView;
    }
}
