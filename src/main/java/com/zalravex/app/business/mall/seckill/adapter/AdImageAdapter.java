/*
 * Feeds ad banner images into a list-style view that appears to loop forever. getCount reports
 * Integer.MAX_VALUE whenever there is at least one ad, and every position is folded back onto the
 * real list with modulo realCount. getView inflates a row or reuses one, records the folded index
 * on its AdImageHolder tag and loads that ad's image through the shared image loader.
 */
package com.zalravex.app.business.mall.seckill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.model.fans.ad.AdResultItem;

import java.util.ArrayList;

/**
 * 顶部广告栏图片集adapter
 */

public class AdImageAdapter extends BaseAdapter {

    private Context context;
    private final View.OnClickListener clickListener;
    private final DisplayImageOptions options;
    /**
     * Number of real ads, used as the divisor for every modulo; it is nonzero whenever getCount is
     * nonzero.
     */
    private int realCount;
    private ArrayList<AdResultItem> ads;
    private int count;

    public AdImageAdapter(Context context, View.OnClickListener clickListener, ArrayList<AdResultItem> ads) {
        this.context = context;
        this.ads = ads;
        this.count = ads == null ? 0 : ads.size();
        this.realCount = count;
        this.options = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods);
        this.clickListener = clickListener;
    }

    /**
     * Folds a virtual position onto the ad list: with 3 ads, position 7 gives 7 % 3 = 1. Call this
     * only when there is at least one ad, because zero ads would divide by zero.
     */
    public AdResultItem getAdItem(int index) {
        return ads.get(index % realCount);
    }

    @Override
    public int getCount() {
        return count == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return getAdItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position % realCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdImageHolder holder = null;
        View view = null;
        // The click listener is attached only to a freshly inflated view, and recycled views keep
        // it. The holder tag tells the listener which ad was tapped.
        if (convertView == null) {
            holder = new AdImageHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.item_ad_image, parent, false);
            holder.image = (ImageView) view.findViewById(R.id.iv_ad_image);
            view.setOnClickListener(clickListener);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AdImageHolder) view.getTag();
        }
        // Stores the folded index, not the huge virtual position, so a click handler reading the
        // tag gets a valid index into the ad list.
        holder.position = position % realCount;
        AdResultItem item = getAdItem(position);
        ImageLoaderHelper.getImageLoader(context).displayImage(item.getImg(), holder.image, options);
        return view;
    }
}
