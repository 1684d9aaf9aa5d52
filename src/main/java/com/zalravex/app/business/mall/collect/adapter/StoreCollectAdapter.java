/*
 * Backs the collected-stores list, binding each StoreCollectItem to a row with shop name, focus
 * number and an avatar loaded through the image loader. Pages are replaced with setStoreList or
 * appended with addStoreList, each followed by notifyDataSetChanged; getStoreList returns the held
 * list itself rather than a copy.
 */
package com.zalravex.app.business.mall.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalravex.app.R;
import com.zalravex.app.model.mall.collect.StoreCollectItem;

import java.util.ArrayList;
import java.util.List;

public class StoreCollectAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;
    private List<StoreCollectItem>storeList;
    /** 店铺头像显示格式 */
    private final DisplayImageOptions imageOptions;

    public StoreCollectAdapter(Context context,ArrayList<StoreCollectItem> storeList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Kept without copying, so setStoreList and addStoreList change the caller's list; null
        // counts as empty in getCount.
        this.storeList = storeList;
        this.imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_user_default_small);
    }

    /**
     * Same rule as the goods adapter: size 25 with limit 10 gives 4, size 30 gives 4, and a null
     * or empty list gives 1; limit must be nonzero.
     */
    public int getPageCount(int limit) {
        int pageCount = 1;
        if (storeList == null || storeList.size() < 1) {
            return pageCount;
        }
        int size = storeList.size();
        if (size % limit > 0) {
            pageCount = (size / limit) + 2;
        } else {
            pageCount = (size / limit) + 1;
        }
        return pageCount;
    }

    public List<StoreCollectItem> getStoreList() {
        return storeList;
    }

    /**
     * Clears the held list in place and refills it, creating a list only when none is held.
     */
    public void setStoreList(List<StoreCollectItem> storeList) {
        if (this.storeList == null) {
            this.storeList = new ArrayList<>();
        } else {
            this.storeList.clear();
        }
        if (storeList != null && storeList.size() > 0) {
            this.storeList.addAll(storeList);
        }
        notifyDataSetChanged();
    }

    /**
     * Both enabled-state overrides only delegate to BaseAdapter, so every row keeps the default
     * enabled state.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    public void addStoreList(List<StoreCollectItem> storeList) {
        if (this.storeList == null) {
            this.storeList = new ArrayList<>();
        }
        if (storeList != null && storeList.size() > 0) {
            this.storeList.addAll(storeList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return storeList == null ? 0 : storeList.size();
    }

    @Override
    public Object getItem(int i) {
        return storeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {
        StoreViewHolder holder;


        if (v == null) {
            v = inflater.inflate(R.layout.item_collect_store, null, false);
            holder = new StoreViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (StoreViewHolder) v.getTag();
        }
        // No select or click state is bound here, unlike the goods rows; only the text and the
        // image are refreshed for recycled rows.
        final StoreCollectItem item = storeList.get(i);
        holder.nameView.setText(item.getShopName());
        // Concatenating with "" hands setText the value's text form.
        holder.focusNumView.setText(item.getFocusNum() + "");
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatarView, imageOptions);
        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }
}
