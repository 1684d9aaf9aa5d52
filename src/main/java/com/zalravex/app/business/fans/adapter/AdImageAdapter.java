/*
 * Feeds an endlessly scrolling ad carousel. The reported count is Integer.MAX_VALUE whenever there
 * is at least one ad, and every position is folded back onto the real list with a modulo. Each row
 * view gets the shared click listener and an AdViewHolder tag holding the folded position and its
 * ad, which a listener can read back from the clicked view.
 */
package com.zalravex.app.business.fans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.fans.ad.AdResultItem;

import java.util.ArrayList;

/**
 * 广告轮播图适配器
 */
public class AdImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AdResultItem> items;
    private int dataSize;
    /**
     * Equal to dataSize and used as the modulo divisor; it is 0 for a null or empty list, where
     * getCount returns 0 so no position should reach the modulo, which would throw on zero.
     */
    private int loopSize;
    private final DisplayImageOptions imageOptions;
    private final View.OnClickListener clickListener;

    public AdImageAdapter(Context context, View.OnClickListener listener, ArrayList<AdResultItem> items) {
        this.context = context;
        this.items = items;
        this.dataSize = items == null ? 0 : items.size();
        this.loopSize = dataSize;
        this.imageOptions = ImageLoaderHelper.createDisplayOptionsWithCache(R.drawable.icon_img_default, false);
        this.clickListener = listener;
    }

    public AdResultItem getAdAt(int position) {
        // Example: with 3 ads, carousel position 7 maps to 7 % 3 = 1, the second ad.
        return items.get(position % loopSize);
    }

    @Override
    public int getCount() {
        // 足够大，实现无限轮播
        return dataSize == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return getAdAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids repeat every loopSize positions, so they identify the ad rather than the carousel
        // slot.
        return position % loopSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AdViewHolder(this);
            // The listener and holder are attached once per inflated view; recycled views keep
            // them and only their data is rebound below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ad_image, parent, false);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_ad_image);
            convertView.setOnClickListener(clickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AdViewHolder) convertView.getTag();
        }
        // Stores the folded index rather than the raw carousel position, so it is always a real
        // list index.
        viewHolder.position = position % loopSize;
        AdResultItem item = getAdAt(position);
        viewHolder.item = item;
        ImageLoaderHelper.getImageLoader(context).displayImage(item.getImg(), viewHolder.image, imageOptions);
        return convertView;
    }
}
