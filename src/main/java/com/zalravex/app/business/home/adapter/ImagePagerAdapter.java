/*
 * Creates one full-size ImageView per page, loads that page's URL through the given
 * ImageRequestFactory, and removes the view when the pager destroys the page; the view itself
 * serves as the page key.
 */
package com.zalravex.app.business.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.image.load.ImageRequestFactory;

import java.util.ArrayList;

/**
 * 全屏查看图片的分页适配器：每页一张图
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final ImageRequestFactory imageRequest;
    private final ArrayList<String> imageUrls;

    public ImagePagerAdapter(ImageRequestFactory imageRequest, ArrayList<String> imageUrls) {
        this.imageRequest = imageRequest;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // MATCH_PARENT on both sides fills the page, and FIT_CENTER keeps the whole image visible
        // at its aspect ratio.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageRequest.load(imageUrls.get(position), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
