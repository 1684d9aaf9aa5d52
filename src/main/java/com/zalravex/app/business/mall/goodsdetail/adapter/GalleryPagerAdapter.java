/*
 * PagerAdapter that shows one image view per gallery item and loads each item's thumbnail through
 * the shared image loader. A default drawable stands in while an image loads, when its URL is
 * empty, or when loading fails. Each page view is tagged with its item and given the shared click
 * listener. The list can be replaced through updateItems, which refreshes the pager, and pages are
 * matched to views by identity.
 */
package com.zalravex.app.business.mall.goodsdetail.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.melrifen.base.ui.NotRecycledImageView;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalravex.app.R;
import com.zalravex.app.model.mall.goods_detail.GoodsGalleryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片轮播适配器
 */
public class GalleryPagerAdapter extends PagerAdapter {

	private Context context;
    private LayoutInflater inflater;
    private ArrayList<GoodsGalleryBean> galleryItems;
    private View.OnClickListener clickListener;
    private DisplayImageOptions imageOptions;

    public GalleryPagerAdapter(Context context, ArrayList<GoodsGalleryBean> galleryItems, View.OnClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.galleryItems = galleryItems;
        this.clickListener = clickListener;
        // Images are cached on disk but not in memory and downsampled by powers of two; the view
        // is reset before each load.
        imageOptions = new DisplayImageOptions.Builder()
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

    /**
     * Clears and refills the held list in place and then notifies the pager, so a list passed to
     * the constructor is itself changed; null or empty data leaves zero pages.
     */
    public void updateItems(List<GoodsGalleryBean> data) {
        if (this.galleryItems == null) {
            this.galleryItems = new ArrayList<GoodsGalleryBean>();
        }
        this.galleryItems.clear();
        if (data != null && data.size() > 0) {
            this.galleryItems.addAll(data);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof ImageView && (getCount() > 2)) {
        }
        // The object is the view that instantiateItem returned, so it is removed directly from the
        // container.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return null == galleryItems ? 0 : galleryItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position must be within the list; a null entry still yields a view, but that view is not
        // added to the container.
        GoodsGalleryBean item = galleryItems.get(position);
        NotRecycledImageView imgView = new NotRecycledImageView(context);
        // Every page view gets the same id.
        imgView.setId(R.id.live_ad_image);
        if (item != null) {
            imgView.setScaleType(ScaleType.FIT_CENTER);
            imgView.setTag(item);
            ImageLoaderHelper.getImageLoader(context).displayImage(item.getThumbUrl(), imgView, imageOptions);
            if (clickListener != null) {
                imgView.setOnClickListener(clickListener);
            }
            container.addView(imgView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // The view itself is the page key, which the identity check in isViewFromObject relies on.
        return imgView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    
    
}
