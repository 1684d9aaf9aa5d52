/*
 * Caches the section image and the nested MyRecyclerView for one goods section row. It attaches
 * the adapter's click listener to the image once, when the row view is first created.
 */
package com.zalravex.app.business.mall.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.zalravex.app.R;
import com.zalravex.app.business.mall.home.view.MyRecyclerView;

class GoodsTypeHolder {
    final GoodsTypeAdapter adapter;
    public View view;
    public ImageView imageView;
    public MyRecyclerView recyclerView;

    public GoodsTypeHolder(GoodsTypeAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
        imageView = (ImageView) view.findViewById(R.id.iv_good_type);
        recyclerView = (MyRecyclerView) view.findViewById(R.id.lv_goods);
        imageView.setOnClickListener(adapter.clickListener);
    }
}
