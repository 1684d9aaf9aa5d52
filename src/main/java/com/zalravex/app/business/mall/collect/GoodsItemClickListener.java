package com.zalravex.app.business.mall.collect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
            // The position counts the list's header rows; the adapter holds the rows below them.
            // Request code 0 comes back to owner.
            position -= ((ListView) parent).getHeaderViewsCount();
            owner.startActivityForResult(GoodsDetailActivity.buildIntent(owner.getActivity(), ((MyCollectItem) owner.collectAdapter.getItem(position)).getGoodsId()), 0);
        }
    }
}
