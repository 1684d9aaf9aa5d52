/*
 * Supplies banner images for a looping ad view. getCount reports Integer.MAX_VALUE, and every
 * position is folded onto the real banner list with a modulo, so scrolling appears endless. Each
 * row view is inflated once, tagged with a BannerHolder and given the shared click listener. On
 * each bind, the holder records the folded position and banner, and the image loader fills the
 * holder's image view from the banner's URL.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.model.mall.home.BannerBean;

import java.util.List;

/**
 * 广告图片的adapter
 *
 *
 */
public class BannerAdapter extends BaseAdapter {
    /**
     * 广告列表
     */
    private List<BannerBean> banners;

    /**
     * 广告数量
     */
    private int bannerCount;

    /**
     * 实际展示的广告数量
     */
    private int realCount;

    /**
     * 图片加载的参数
     */
    private final DisplayImageOptions imageOptions;

    private final View.OnClickListener clickListener;

    private Context context;

    public BannerAdapter(Context context, View.OnClickListener clickListener, List<BannerBean> banners) {
        this.context = context;
        this.banners = banners;
        // Both counts are set once from the list size, and a null list gives 0. Later size changes
        // to the list do not update them.
        bannerCount = (this.banners == null ? 0 : this.banners.size());
        realCount = bannerCount;
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods);
        this.clickListener = clickListener;
    }

    /**
     * 根据position获取对应的banner，列表循环展示
     */
    public BannerBean getBanner(int position) {
        // Example: with 3 banners, position 7 maps to 7 % 3 = 1. realCount must be above zero,
        // because the modulo throws ArithmeticException when it is zero.
        return banners.get(position % realCount);
    }

    @Override
    public int getCount() {
        // Reporting the largest int lets the hosting view scroll with no reachable end. The real
        // data size stays in realCount.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return getBanner(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids repeat every realCount positions and equal the banner index.
        return (position % realCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerHolder holder;
        // Only new views inflate the layout and attach clickListener. Recycled views keep their
        // holder and listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ad_image, parent, false);
            holder = new BannerHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_ad_image);
            convertView.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (BannerHolder) convertView.getTag();
        }
        // The holder keeps the folded index, not the raw position, which can be very large.
        holder.position = (position % realCount);
        BannerBean banner = getBanner(position);
        holder.banner = banner;
        ImageLoaderHelper.getImageLoader(context).displayImage(banner.getImg(), holder.imageView, imageOptions);
        return convertView;
    }
}
