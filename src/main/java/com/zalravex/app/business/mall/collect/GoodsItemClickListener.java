package com.zalravex.app.business.mall.collect;

import android.view.View;
import android.widget.AdapterView;

import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.model.mall.collect.MyCollectItem;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    final CollectFragment owner;

    GoodsItemClickListener(CollectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.items != null) {
            // The position indexes owner.items directly, so that list must match what the list
            // view shows. Request code 0 comes back to owner.
            owner.startActivityForResult(GoodsDetailActivity.buildIntent(owner.getActivity(), ((MyCollectItem) owner.items.get(position)).getGoodsId()), 0);
        }
    }
}
