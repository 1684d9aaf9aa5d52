/*
 * Feeds a list of recommended goods to an AdapterView, with the same list handling, page counting
 * and price formatting as the grid adapter. On inflation it attaches the shared click listener to
 * each row's item view and tags that view with the holder. A click handler can therefore get the
 * row's current position and GoodsRecommandInfo from the clicked view. Binding shows a sold-out
 * label when no stock is left, and a recommendation label when the anchor flag is "1".
 */
package com.zalravex.app.business.mall.home.adapter;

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
import com.zalravex.app.model.mall.home.GoodsRecommandInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendGoodsAdapter extends BaseAdapter {

    /**
     * The caller's list object is used directly, and it may be null until setGoods or addGoods
     * creates it.
     */
    private List<GoodsRecommandInfo> goodsList;
    private Context context;
    private final LayoutInflater inflater;
    private final DisplayImageOptions imageOptions;
    private final View.OnClickListener clickListener;

    public RecommendGoodsAdapter(Context context, View.OnClickListener clickListener, List<GoodsRecommandInfo> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.goodsList = list;
        this.clickListener = clickListener;
        this.imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_white);
    }

    /**
     * Returns the empty string for a null or empty price. Otherwise it draws the first character,
     * and everything from the first dot to the end, at 10sp.
     */
    private CharSequence formatPrice(String price) {
        CharSequence text = "";
        do {
            if (TextUtils.isEmpty(price)) {
                break;
            }
            String originStr = context.getString(R.string.search_result_price, price);
            SpannableString spannableString = new SpannableString(originStr);
            spannableString.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(context, 10.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (originStr.contains(".")) {
                spannableString.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(context, 10.0F)), originStr.indexOf("."), originStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        } while (true);
        return text;
    }

    /**
     * Null or empty list gives 1. Otherwise size/pageSize plus 2 when there is a remainder, or
     * plus 1 when there is none. Example: 7 items with pageSize 5 gives 1+2 = 3. A pageSize of 0
     * throws ArithmeticException.
     */
    public int getPageCount(int pageSize) {
        int count = 1;
        if (goodsList != null) {
            int size = goodsList.size();
            if (size >= 1) {
                int m = size % pageSize;
                if (m > 0)
                    pageSize = size / pageSize + 2;
                else {
                    pageSize = size / pageSize + 1;
                }
                count = pageSize;
            }
        }
        return count;
    }


    public void setGoods(List<GoodsRecommandInfo> list) {
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        // Clear runs before addAll, so the incoming list must be a different object from the
        // backing list.
        goodsList.clear();

        if (list != null && list.size() > 0) {
            goodsList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addGoods(List<GoodsRecommandInfo> list) {
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }

        if (list != null && list.size() > 0) {
            goodsList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position. The row's item is reachable through the holder tagged
        // on the item view.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendGoodsHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mall_home_result, parent, false);
            holder = new RecommendGoodsHolder(this, convertView);
            // Set only when a row is inflated; recycled rows keep the listener they already have.
            holder.itemView.setOnClickListener(clickListener);
            // The holder is tagged on both views because itemView is found by id and may be a
            // child of convertView. The clicked view and the recycled root must each resolve to
            // the holder.
            holder.itemView.setTag(holder);
            convertView.setTag(holder);
        } else {
            holder = (RecommendGoodsHolder) convertView.getTag();
        }

        GoodsRecommandInfo goodsInfo = goodsList.get(position);
        holder.position = position;
        holder.goodsInfo = goodsInfo;

        ImageLoaderHelper.getImageLoader(context).displayImage(goodsInfo.getGoodsImg(), holder.image, imageOptions);
        // A total stock of zero or less shows the sold-out label.
        holder.sellOutText.setVisibility(goodsInfo.getAllGoodsNumber() > 0 ? View.GONE : View.VISIBLE);
        // Null-safe comparison: the label shows only when the flag is exactly "1".
        holder.stockText.setVisibility("1".equals(goodsInfo.getIsAnchorRecommend()) ? View.VISIBLE : View.GONE);
        holder.nameText.setText(goodsInfo.getGoodsName());
        holder.priceText.setText(formatPrice(goodsInfo.getRetailPrice()));
        holder.marketPriceText.setText(context.getString(R.string.common_price, goodsInfo.getMarketPrice()));
        CommonUtils.setStrikeThrough(holder.marketPriceText);
        return convertView;
    }
}
