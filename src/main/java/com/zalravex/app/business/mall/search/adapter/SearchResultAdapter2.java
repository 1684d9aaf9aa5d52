/*
 * Shows a list of search-result goods in a RecyclerView, either as horizontal list rows or as grid
 * cells, with the choice made by viewMode. onCreateViewHolder and onBindViewHolder hand off to
 * createHolder and bindHolder, which read the shared items list. replaceItems and appendItems
 * change that list and redraw every row. The same click listener is set on every row, and each
 * row's view carries its holder as a tag, so the listener can find out which goods item was
 * tapped.
 */
package com.zalravex.app.business.mall.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.mall.search.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter2 extends RecyclerView.Adapter {

    /**
     * 1 selects list rows and any other value selects grid cells; getItemViewType turns it into
     * view type 1 or 2.
     */
    private int viewMode = 1;//viewMode = 1表示list
    private Context mContext;
    private final LayoutInflater inflater;
    /**
     * The constructor keeps the caller's list itself, not a copy, so replaceItems and appendItems
     * also change the caller's list.
     */
    private ArrayList<SearchResultItem> items;
    private final View.OnClickListener clickListener;
    private final DisplayImageOptions imageOptions;
    /**
     * Grid cell margins in pixels, worked out once from 5dp and 4dp for this context's screen
     * density.
     */
    private final int largeSpacing;
    private final int smallSpacing;

    public SearchResultAdapter2(Context context, View.OnClickListener listener, ArrayList<SearchResultItem> goods) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.items = goods;
        this.clickListener = listener;
        imageOptions = ImageLoaderHelper.createDisplayOptions(0);
        largeSpacing = CommonUtils.dpToPx(this.mContext, 5f);
        smallSpacing = CommonUtils.dpToPx(this.mContext, 4f);
    }

    /**
     * For a non-empty list: count / pageSize plus 2 when there is a remainder, otherwise plus 1.
     * For example, 25 items with pageSize 10 give 4, 20 items give 3, and an empty or null list
     * gives 1. pageSize 0 throws ArithmeticException once there are items.
     */
    public int getPageCount(int pageSize) {
        int pageCount = 1;
        if (items != null && items.size() >= 1) {
            int count = items.size();
            if (count % pageSize > 0) {
                pageCount = count / pageSize + 2;
            } else {
                pageCount = count / pageSize + 1;
            }
        }
        return pageCount;
    }

    /**
     * View type 1 inflates the horizontal row layout and any other type inflates the grid layout.
     * The holder is stored as the view's tag so the shared click listener can read holder.item and
     * holder.position.
     */
    public SearchResultViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(viewType == 1 ? R.layout.item_search_result_horizontal : R.layout.item_search_result_grid, parent, false);
        SearchResultViewHolder holder = new SearchResultViewHolder(view);
        view.setOnClickListener(clickListener);
        view.setTag(holder);
        return holder;
    }

    /**
     * Fills a recycled holder from items.get(position). Every branch sets the stock label's
     * visibility and the name again, so no earlier binding carries over.
     */
    public void bindHolder(SearchResultViewHolder holder, int position) {
        SearchResultItem goods = items.get(position);
        holder.position = position;
        holder.position = position;
        holder.item = goods;

        // Flash-sale item ("1") in list mode: shows the stock label and sets the name through
        // TextFormatter.padToWidth, which is given the label, the name view and 8dp.
        if ("1".equals(goods.getIsSeckill()) && getItemViewType(position) == 1) {
            holder.stockLabel.setVisibility(View.VISIBLE);
            CharSequence goodsName = TextFormatter.padToWidth(holder.stockLabel, "", holder.nameText, goods.getGoodsName(), CommonUtils.dpToPx(8f));
            holder.nameText.setText(goodsName);
            ImageLoaderHelper.getImageLoader(mContext).displayImage(goods.getGoodsImg(), holder.goodsImage, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods));
        } else if ("1".equals(goods.getIsSeckill()) && getItemViewType(position) == 2) {//秒杀
            holder.stockLabel.setVisibility(View.VISIBLE);
            holder.nameText.setText(goods.getGoodsName());
            ImageLoaderHelper.getImageLoader(mContext).displayImage(goods.getGoodsImg(), holder.goodsImage, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods_grid));
        } else {
            holder.stockLabel.setVisibility(View.GONE);
            holder.nameText.setText(goods.getGoodsName());
            ImageLoaderHelper.getImageLoader(mContext).displayImage(goods.getGoodsImg(), holder.goodsImage, ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods));
        }
        // The sold-out marker appears only when the total stock count is exactly 0.
        holder.soldOutText.setVisibility(goods.getAllGoodsNumber() == 0 ? View.VISIBLE : View.GONE);
        holder.priceText.setText(TextFormatter.formatPrice(mContext, goods.getRetailPrice(), 13));
        holder.marketPriceText.setText(mContext.getString(R.string.common_price, goods.getMarketPrice()));
        CommonUtils.setStrikeThrough(holder.marketPriceText);
        // Only grid cells get margins. Odd positions get 4dp on the left and 5dp on the right, and
        // even positions get 5dp on the left and 0 on the right. For example, position 3 gets left
        // 4dp and right 5dp.
        if (getItemViewType(position) == 2) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (position % 2 == 1) {
                layoutParams.leftMargin = smallSpacing;
                layoutParams.rightMargin = largeSpacing;
            } else {
                layoutParams.leftMargin = largeSpacing;
                layoutParams.rightMargin = 0;
            }
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Clears the list and then copies from the argument. If the argument is the adapter's own
     * list, clear() empties it first and nothing is left. A null or empty argument leaves the
     * adapter empty.
     */
    public void replaceItems(List<SearchResultItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true in list mode, that is when viewMode is 1.
     */
    public boolean isViewMode() {
        return viewMode == 1;
    }

    /**
     * Does not call notifyDataSetChanged, so rows on screen keep their old layout until the caller
     * refreshes the adapter.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Adds to the end of the list without removing anything. A null or empty argument adds
     * nothing, but the adapter still redraws everything.
     */
    public void appendItems(List<SearchResultItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Every position gets the same type, so all rows switch layout together when viewMode changes.
     */
    @Override
    public int getItemViewType(int position) {
        return viewMode != 1 ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SearchResultViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
