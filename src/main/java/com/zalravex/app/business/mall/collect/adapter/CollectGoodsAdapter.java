/*
 * Backs the collected-goods list: it holds MyCollectItem objects and binds each to a row with
 * image, name, retail price, struck-through market price and a sold-out label, plus a select icon
 * in edit mode. Pages are replaced or appended, selection is set for all or cleared, then read
 * back as a count or an id string; each change calls notifyDataSetChanged so the list redraws.
 */
package com.zalravex.app.business.mall.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.mall.collect.MyCollectItem;

import java.util.ArrayList;
import java.util.List;

public class CollectGoodsAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    private List<MyCollectItem> goodsList;
    private boolean editMode;
    /**
     * Shared by every row's select icon; it is attached once at inflation and reaches the row
     * through the GoodsViewHolder stored as the icon's tag.
     */
    private View.OnClickListener clickListener;
    /** 商品图片显示格式 */
    private final DisplayImageOptions imageOptions;

    public CollectGoodsAdapter(Context context, ArrayList<MyCollectItem> goodsList, View.OnClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Kept without copying, so later clear and addAll calls change the caller's list; null
        // counts as empty in getCount.
        this.goodsList = goodsList;
        this.clickListener = clickListener;
        this.imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods);
    }

    /**
     * Returns size / limit + 2 when the last page is partial, size / limit + 1 otherwise, and 1
     * for a null or empty list; e.g. size 25 with limit 10 gives 4, size 20 gives 3. limit must be
     * nonzero since it divides.
     */
    public int getPageCount(int limit) {
        int pageCount = 1;
        if (goodsList == null || goodsList.size() < 1) {
            return pageCount;
        }
        int size = goodsList.size();
        if (size % limit > 0) {
            pageCount = (size / limit) + 2;
        } else {
            pageCount = (size / limit) + 1;
        }
        return pageCount;
    }

    /**
     * Like selectAll, getSelectedCount and getSelectedGoodsIds, this loops over goodsList without
     * a null check, so the list must exist.
     */
    public void clearSelection() {
        for (int i = 0; i < goodsList.size(); i++) {
            goodsList.get(i).setIsSelect(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place and copies the new items in; a null or empty argument leaves
     * the adapter empty.
     */
    public void setGoodsList(List<MyCollectItem> goodsList) {
        if (this.goodsList == null) {
            this.goodsList = new ArrayList<>();
        } else {
            this.goodsList.clear();
        }

        if (goodsList != null && goodsList.size() > 0) {
            this.goodsList.addAll(goodsList);
        }
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (int i = 0; i < goodsList.size(); i++) {
            goodsList.get(i).setIsSelect(true);
        }

        notifyDataSetChanged();
    }

    public void addGoodsList(List<MyCollectItem> goodsList) {
        if (this.goodsList == null) {
            this.goodsList = new ArrayList<>();
        }
        if (goodsList != null && goodsList.size() > 0) {
            this.goodsList.addAll(goodsList);
        }
        notifyDataSetChanged();
    }

    public String getSelectedGoodsIds() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isSelect()) {
                result.append(goodsList.get(i).getGoodsId()).append(",");
            }
        }

        // Each selected id is followed by a comma, so the final one is cut; e.g. ids 5 and 9 give
        // "5,9," and then "5,9". With nothing selected the builder stays empty and "" is returned.
        if(result.indexOf(",")!=-1&&result.lastIndexOf(",")==result.length()-1){
            return result.substring(0,result.length()-1);
        }else {
            return result.toString();
        }

    }

    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isSelect()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return goodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {
        GoodsViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.item_collect_goods, null, false);
            holder = new GoodsViewHolder(v);
            holder.selectView.setOnClickListener(clickListener);
            v.setTag(holder);
        } else {
            holder = (GoodsViewHolder) v.getTag();
        }

        // Refreshed on every bind because a recycled row moves to a new position, which the click
        // listener reads through this tag.
        holder.selectView.setTag(holder);
        holder.position = i;
        final MyCollectItem item = goodsList.get(i);
        int visible = View.GONE;
        // When getAllGoodsNumber is below 1 the sold-out label is shown; otherwise it is set back
        // to GONE so a recycled row does not keep it.
        if (item.getAllGoodsNumber() < 1) {
            visible = View.VISIBLE;
        }
        holder.soldOutView.setVisibility(visible);
        holder.nameView.setText(item.getGoodsName());
        holder.priceView.setText(TextFormatter.formatPrice(context, item.getRetailPrice(), 13));
        holder.marketPriceView.setText(TextFormatter.formatPrice(context, item.getMarketPrice(), 11));
        CommonUtils.setStrikeThrough(holder.marketPriceView);
        ImageLoader.getInstance().displayImage(item.getGoodsImg(), holder.imageView, imageOptions);

        // Outside edit mode the icon is only hidden; its selected state is reapplied from isSelect
        // whenever edit mode binds the row again.
        if (editMode) {
            // 编辑模式
            holder.selectView.setVisibility(View.VISIBLE);
            holder.selectView.setSelected(item.isSelect());
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
        return v;
    }
}
