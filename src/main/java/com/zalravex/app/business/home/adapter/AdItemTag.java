/*
 * Row holder for the ad list: caches the ad image view and records the bound position and ad for
 * each row.
 */
package com.zalravex.app.business.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zalravex.app.R;
import com.zalravex.app.model.fans.ad.AdResultItem;

public class AdItemTag {
    public ImageView imageView;          //广告图
    public int position;
    public AdResultItem ad;

    public AdItemTag(View view) {
        imageView = (ImageView) view.findViewById(R.id.iv_ad_recommend);
    }
}
