/*
 * Builds a list of goods sections from untyped maps. Each map supplies an image URL under img, a
 * list of GoodsInfo under goods and a flag under isOpen. getView shows a section only when isOpen
 * is the string 1, loads its image, and sets up a nested horizontal single-row grid backed by a
 * new GoodsAdapter. That adapter shares the same click listener, which GoodsTypeHolder also
 * attaches to the section image.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melrifen.image.ImageLoaderHelper;
import com.zalravex.app.R;
import com.zalravex.app.model.mall.home.GoodsInfo;

import java.util.HashMap;
import java.util.List;

public class GoodsTypeAdapter extends BaseAdapter {

    private final Context context;
    View.OnClickListener clickListener;
    private final DisplayImageOptions imageOptions;
    private final List<HashMap<String, Object>> types;


    public GoodsTypeAdapter(Context context, List<HashMap<String, Object>> types,
                            View.OnClickListener clickListener) {
        this.context = context;
        this.types = types;
        this.clickListener = clickListener;
        imageOptions = ImageLoaderHelper.createDisplayOptions(R.drawable.icon_default_goods);
    }

    @Override
    public int getCount() {
        // A null list counts as 0 sections.
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives null and getItemId gives 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsTypeHolder holder;
        if (null == convertView) {
            // Only a newly inflated view gets a holder. A recycled view reuses the holder kept in
            // its tag.
            convertView = View.inflate(parent.getContext(), R.layout.item_mall_home_goodstype, null);
            holder = new GoodsTypeHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsTypeHolder) convertView.getTag();
        }
        HashMap<String, Object> type = types.get(position);
        // A missing key yields null, and a value of another type makes the cast throw
        // ClassCastException.
        String imageUrl = (String) type.get("img");
        List<GoodsInfo> goods = (List<GoodsInfo>) type.get("goods");
        String open = (String) type.get("isOpen");
        // Any other value, including null, hides the row with GONE.
        if ("1".equals(open)) {
            convertView.setVisibility(View.VISIBLE);
        } else {
            convertView.setVisibility(View.GONE);
        }
        ImageLoaderHelper.getImageLoader(parent.getContext()).displayImage(imageUrl, holder.imageView, imageOptions);
        // A new layout manager and GoodsAdapter are created on every call, including for recycled
        // views, so the nested row always shows this section's goods.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        holder.recyclerView.setAdapter(new GoodsAdapter(context, goods, clickListener));
        return convertView;
    }
}
