/*
 * Feeds ad items into a list view: each row inflates item_recommend_ad, keeps an AdItemTag on the
 * view, and loads the ad image through the shared image loader with cached display options. The
 * adapter holds the caller's list itself, and setAds refills that same list in place before
 * notifying the view.
 */
package com.zalravex.app.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrifen.base.util.LogUtils;
import com.melrifen.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalravex.app.R;
import com.zalravex.app.model.fans.ad.AdResultItem;

import java.util.ArrayList;

//首页-广告适配器
public class AdListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AdResultItem> ads;

    private final LayoutInflater inflater;
    private final DisplayImageOptions options;
    private View.OnClickListener listener;

    /**
     * Keeps the given list reference, so a null list is allowed and shows zero rows until setAds
     * creates one.
     */
    public AdListAdapter(Context context, ArrayList<AdResultItem> data, View.OnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.ads = data;
        this.listener = listener;
        options = ImageLoaderHelper.createDisplayOptionsWithCache(R.drawable.icon_img_default, false);
    }

    public AdResultItem getAd(int position) {
        return ads.get(position);
    }

    /**
     * Clears and refills the list in place rather than replacing it; null or empty data leaves
     * zero rows but still refreshes the view.
     */
    public void setAds(ArrayList<AdResultItem> data) {
        if (ads == null) {
            ads = new ArrayList<AdResultItem>();
        }
        ads.clear();
        if (null != data && data.size() > 0) {
            ads.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public Object getItem(int position) {
        return getAd(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.logError("test", "getview() position =" + position);
        AdItemTag tag = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recommend_ad, parent, false);
            tag = new AdItemTag(convertView);
            // The click listener and tag are attached only when the view is first inflated;
            // recycled views keep both.
            convertView.setOnClickListener(listener);        //页面设置监听事件
            convertView.setTag(tag);
        } else {
            tag = (AdItemTag) convertView.getTag();
        }

        AdResultItem item = ads.get(position);
        // Rewritten on every bind so the tag describes the row now shown, not the one the recycled
        // view last held.
        tag.position = position;
        tag.ad = item;

        ImageLoaderHelper.getImageLoader(this.context).displayImage(item.getImg(),
                tag.imageView, options);

        return convertView;
    }
}
