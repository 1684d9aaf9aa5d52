/*
 * Per-row state for the ad adapter, holding the folded ad index and the image view, kept as the
 * row's tag.
 */
package com.zalravex.app.business.mall.seckill.adapter;

import android.widget.ImageView;

/**
 * 顶部广告栏图片集holder
 */

public class AdImageHolder {

    public int position;
    public ImageView image;
    final AdImageAdapter adapter;

    public AdImageHolder(AdImageAdapter adapter) {
        this.adapter = adapter;
    }
}
