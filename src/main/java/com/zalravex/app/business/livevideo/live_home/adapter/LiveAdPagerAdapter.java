/*
 * Supplies ad pages to a ViewPager, one full-size image per ad. Each page is built fresh in
 * instantiateItem as a NotRecycledImageView loaded through the shared image loader, tagged with
 * its ad and given the one click listener that every page shares. destroyItem only removes the
 * view, and setAds replaces the list contents and notifies the pager.
 */
package com.zalravex.app.business.livevideo.live_home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrifen.base.ui.NotRecycledImageView;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalravex.app.R;
import com.zalravex.app.model.livevideo.live_home.LiveAdItem;

import java.util.ArrayList;

public class LiveAdPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<LiveAdItem> ads;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private android.view.View.OnClickListener clickListener;

    public LiveAdPagerAdapter(Context context, ArrayList<LiveAdItem> ads, View.OnClickListener clickListener){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.ads = ads;
        this.clickListener = clickListener;
        // Every page shows the default image while loading, for an empty URI and on failure. The
        // view is cleared before loading, images are cached on disk but not in memory, and they
        // are downsampled by powers of two.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_img_default)
                .showImageForEmptyUri(R.drawable.icon_img_default)
                .showImageOnFail(R.drawable.icon_img_default)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    public void setAds(ArrayList<LiveAdItem> ads){
        if(this.ads == null){
            this.ads = new ArrayList<LiveAdItem>();
        }
        // If the adapter's own list is passed in, it is copied first, because clearing this.ads
        // would otherwise empty the source before addAll reads it.
        if(ads == this.ads){
            ads = new ArrayList<LiveAdItem>(ads);
        }
        this.ads.clear();
        if(ads != null && ads.size() > 0){
            this.ads.addAll(ads);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        if (object instanceof ImageView) {
            if(getCount() > 2){
            }
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return ads == null ? 0:ads.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions come from getCount, so ads is non-null whenever a page is requested.
        LiveAdItem item = ads.get(position);
        ImageView imageView = new NotRecycledImageView(this.context);
        imageView.setId(R.id.live_ad_image);
        if(item != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Because every page gets the same listener, the ad in the tag is the only link from a
            // clicked page back to its item.
            imageView.setTag(item);
            ImageLoaderHelper.getImageLoader(this.context).displayImage(item.getImg(), imageView, options);
            if(this.clickListener != null){
                imageView.setOnClickListener(this.clickListener);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // The key returned by instantiateItem is the view itself, so an identity comparison is
        // enough.
        return v == o;
    }
}
