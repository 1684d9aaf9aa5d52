/*
 * Feeds a ListView with goods that can no longer be ordered, each row showing name, attribute
 * value, quantity, error text and image. Position 0 is a group header with its clear view hidden,
 * and each later position maps to goods index position - 1. setGoods empties and refills the list
 * held since construction, which is the caller's own list if one was passed to the constructor.
 */
package com.zalravex.app.business.mall.order_confirm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.mall.shop_cart.list.ErrorListData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：失效商品适配器
 */
public class InvalidGoodsAdapter extends BaseAdapter {
    private final DisplayImageOptions imageOptions;
    private List<ErrorListData> goods;

    public InvalidGoodsAdapter(List<ErrorListData> goods) {
        this.goods = goods;
        // Built once and shared by the image load of every row.
        this.imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_white);
    }

    /**
     * Passing the held list itself only notifies, because clearing it first would empty the source
     * before addAll could copy it. Null or empty input leaves the adapter empty, so getCount
     * returns 0 and not even the header shows.
     */
    public void setGoods(List<ErrorListData> goods) {
        if (this.goods == null) {
            this.goods = new ArrayList<>();
        }

        if (goods == this.goods) {
            notifyDataSetChanged();
            return;
        }

        this.goods.clear();
        if (goods != null && goods.size() > 0) {
            this.goods.addAll(goods);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (goods == null || goods.size() == 0) {
            return 0;
        }
        // One extra row for the header at position 0. For example, three goods give a count of 4,
        // and positions 1 to 3 read goods 0 to 2.
        return goods.size() + 1;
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
        // Rows are always inflated anew; convertView is not reused
        View itemView = null;
        if (goods == null || goods.size() == 0) {
            return itemView;
        }

        if (position == 0) {
            itemView = View.inflate(parent.getContext(), R.layout.item_shopcart_group_invalid, null);
            itemView.findViewById(R.id.tv_clear_invalid_product).setVisibility(View.GONE);
            return itemView;
        }
        InvalidGoodsViewHolder holder = null;
        if (null == itemView) {
            itemView = View.inflate(parent.getContext(), R.layout.item_shopping_cart_invalid, null);
            holder = new InvalidGoodsViewHolder(this, itemView);
            itemView.setTag(holder);
        } else {
            holder = (InvalidGoodsViewHolder) itemView.getTag();
        }
        // Shifted by one for the header row, so position 2 shows goods.get(1).
        ErrorListData item = goods.get(position - 1);
        holder.nameText.setText(item.getGoodsName());
        holder.sizeText.setText(item.getAttrValueName());
        // Quantity is shown with an x prefix, so a buy number of 3 shows as x3.
        holder.invalidCountText.setText("x" + item.getBuyNumber());
        holder.errorText.setText(item.getError());
        ImageLoaderHelper.getImageLoader(parent.getContext())
                .displayImage(item.getGoodsImg(), holder.imageView, imageOptions);
        return itemView;
    }
}
