/*
 * Binds search result cells, each showing a goods image, name, styled retail price, struck-through
 * market price and an out-of-stock label. Every cell gets the same click listener, and its holder,
 * set as the view's tag, carries the position and item, so the listener can tell which goods was
 * tapped.
 */
package com.zalravex.app.business.mall.search.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.mall.search.SearchResultItem;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    private List<SearchResultItem> items;
    private final LayoutInflater inflater;
    /**
     * These options are built once in the constructor from a default goods drawable and reused for
     * every image load.
     */
    private final DisplayImageOptions imageOptions;
    private final View.OnClickListener clickListener;

    public SearchResultAdapter(Context context, View.OnClickListener clickListener, List<SearchResultItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.clickListener = clickListener;
        this.imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods_grid);
    }

    private CharSequence formatPrice(String price) {
        // An empty or null price gives empty text without using the string resource.
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        String format = context.getString(R.string.search_result_price, price);
        SpannableString ss = new SpannableString(format);
        // 首字符
        ss.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(context, 10.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 小数部分
        if (format.contains(".")) {
            // Example: a formatted text of six characters with its point at index 3 gets 10sp on
            // index 0 and on indexes 3 to 5, while the digits in between keep the view's size.
            ss.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(context, 10.0F)), format.indexOf("."), format.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public SearchResultItem getItemAt(int position) {
        // There is no bounds check; List.get throws for a bad position.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SearchResultHolder holder = null;
        // 不复用 convertView，每次都重新创建
        View itemView = null;
        if (null == itemView) {
            itemView = inflater.inflate(R.layout.item_search_result_grid, viewGroup, false);
            holder = new SearchResultHolder(itemView);
            itemView.setOnClickListener(clickListener);
            itemView.setTag(holder);
        } else {
            holder = (SearchResultHolder) itemView.getTag();
        }
        SearchResultItem item = items.get(position);
        holder.position = position;
        // The holder's position and item are refreshed on each bind, so the tag always reflects
        // the current row.
        holder.item = item;
        ImageLoaderHelper.getImageLoader(context).displayImage(item.getGoodsImg(), holder.imageView, imageOptions);
        // The stock label shows when the goods count is zero or below.
        holder.stockView.setVisibility(item.getAllGoodsNumber() <= 0 ? View.VISIBLE : View.GONE);
        holder.nameView.setText(item.getGoodsName());
        holder.priceView.setText(formatPrice(item.getRetailPrice()));
        holder.marketPriceView.setText(context.getString(R.string.common_price, item.getMarketPrice()));
        CommonUtils.setStrikeThrough(holder.marketPriceView);
        return itemView;
    }
}
