/*
 * Opens the goods detail screen for the tapped row of the seckill list.
 */
package com.zalravex.app.business.mall.seckill;

import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.model.mall.seckill.GroupBuyResultItem;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SeckillListFragment fragment;

    ItemClickListener(SeckillListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.listAdapter == null) {
            return;
        }

        // `position` is passed unchanged to the adapter. A null item or a missing activity makes
        // the tap a no-op.
        GroupBuyResultItem item = fragment.listAdapter.getItemAt(position);
        if (item == null || fragment.activity == null) {
            return;
        }

        fragment.activity.startActivity(
                GoodsDetailActivity.buildIntent(
                        fragment.activity, item.getGoodsId()));
    }
}
