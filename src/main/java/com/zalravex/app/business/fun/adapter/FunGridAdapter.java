/*
 * Feeds a grid whose cells each show a square cover image and a name, with the square size worked
 * out once from the screen width. Callers reset the backing list with replaceItems or extend it
 * with appendItems, and both refresh the grid. getView reuses cells through FunItemHolder,
 * attaching the shared click listener once per cell and rebinding position, item, image and name
 * on every call.
 */
package com.zalravex.app.business.fun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.fun.ZBItem;

import java.util.ArrayList;

/**
 * 推荐、列表数据的网格适配器
 */
public class FunGridAdapter extends BaseAdapter {

    /**
     * Side length in pixels of each square image: the screen width minus 28dp, divided by 3. On a
     * 1080 px screen where 28dp converts to 84 px, this gives (1080 - 84) / 3 = 332.
     */
    private int itemSize = 0;

    private Context context;

    private final LayoutInflater inflater;

    private ArrayList<ZBItem> items;

    private final DisplayImageOptions displayOptions;
    private View.OnClickListener clickListener;

    public FunGridAdapter(Context context, ArrayList<ZBItem> items, View.OnClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.clickListener = clickListener;
        displayOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_img_default);
        itemSize = (int) ((CommonUtils.getScreenWidth(SocietyApplication.getAppContext()) - CommonUtils.dpToPx(28.0F)) / 3.0);
    }

    public ZBItem getFunItem(int position) {
        return items.get(position);
    }

    /**
     * The constructor keeps the caller's list object itself, so clearing here also empties that
     * list for anyone else holding it. A null or empty argument leaves the grid empty but still
     * notifies.
     */
    public void replaceItems(ArrayList<ZBItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the number of rows rounded up, plus one more, and never less than 1. With 7 items
     * and 3 columns, 7 % 3 = 1, so 7 / 3 + 2 = 4. With 6 items, 6 / 3 + 1 = 3. numColumns must be
     * non-zero, or the modulo throws.
     */
    public int getRowCount(final int numColumns) {
        if (items == null || items.size() < 1) {
            return 1;
        }

        int count  = items.size();
        int rows = count % numColumns > 0 ? count / numColumns + 2 : count / numColumns + 1; // 向上取整后再多加一行
        return rows;
    }

    /**
     * Adds to the end of the current list without clearing it. It still notifies when nothing was
     * added.
     */
    public void appendItems(ArrayList<ZBItem> items){
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.getFunItem(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids are not stable across replaceItems or appendItems.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunItemHolder holder = null;
        // Work that only a new cell needs: inflation, the click listener, and the fixed square
        // size. The cast assumes the image sits inside a LinearLayout in item_fun.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fun, parent, false);
            holder = new FunItemHolder(convertView);
            holder.container.setOnClickListener(clickListener);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            holder.image.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (FunItemHolder) convertView.getTag();
        }

        // A recycled cell still carries the previous binding, so position and item are overwritten
        // on every call.
        holder.position = position;
        ZBItem item = items.get(position);
        holder.item = item;

        ImageLoaderHelper.getImageLoader(SocietyApplication.getAppContext())
                .displayImage(item.getCoverImg(), holder.image, displayOptions);
        holder.name.setText(item.getName());

        return convertView;
    }
}
