/*
 * Opens the goods detail screen for an item tapped in the store's goods list, using the goods id
 * at the clicked position in the adapter's current list. Clicks are ignored while the adapter is
 * null or its list is null or empty.
 */
package com.zalravex.app.business.mall.home;

import android.view.View;
import android.widget.AdapterView;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.model.mall.home.GoodsInfo;

import java.util.List;

class StoreGoodsItemClickListener implements AdapterView.OnItemClickListener {
    final StoreHomeActivity activity;

    StoreGoodsItemClickListener(StoreHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.logError("test", "--------------------" + position);
        if (activity.goodsAdapter == null) {
            return;
        }
        List<GoodsInfo> goods = activity.goodsAdapter.getGoods();
        if (goods == null || goods.size() == 0) {
            return;
        }
        // The click position is used directly as a list index, so it must follow the adapter's
        // goods order. The intent is built from the application context.
        activity.startActivity(GoodsDetailActivity.buildIntent(activity.getApplicationContext(), goods.get(position).getGoodsId()));
    }
}
