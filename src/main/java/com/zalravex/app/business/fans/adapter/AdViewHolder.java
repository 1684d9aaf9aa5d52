/*
 * Holds the image view of one carousel row together with the ad shown in it, its folded list index
 * and the adapter that created it.
 */
package com.zalravex.app.business.fans.adapter;

import android.widget.ImageView;

import com.zalravex.app.model.fans.ad.AdResultItem;

/**
 * 广告位ViewHolder
 */
public class AdViewHolder {

    final AdImageAdapter adapter;

    /**
     * 广告图片，实际position
     */
    public int position;

    /**
     * 广告信息
     */
    public AdResultItem item;

    /**
     * 广告显示的ImageView
     */
    public ImageView image;

    public AdViewHolder(AdImageAdapter adapter) {
        this.adapter = adapter;
    }
}
