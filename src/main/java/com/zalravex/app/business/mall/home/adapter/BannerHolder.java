/*
 * Per-row cache for a banner view. It holds the image view plus the folded position and banner
 * that BannerAdapter last bound to it.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.widget.ImageView;

import com.zalravex.app.model.mall.home.BannerBean;

public class BannerHolder {
    final BannerAdapter adapter;
    public ImageView imageView;
    public int position;
    public BannerBean banner;

    public BannerHolder(BannerAdapter adapter) {
        this.adapter = adapter;
    }
}
