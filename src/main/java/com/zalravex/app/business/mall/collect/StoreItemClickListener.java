package com.zalravex.app.business.mall.collect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrifen.base.util.LogUtils;
import com.zalravex.app.business.mall.home.StoreHomeActivity;
import com.zalravex.app.model.mall.collect.StoreCollectItem;

class StoreItemClickListener implements AdapterView.OnItemClickListener {
    final MyCollectFragment fragment;

    StoreItemClickListener(MyCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.collectItems != null) {
            position -= ((ListView) parent).getHeaderViewsCount();
            LogUtils.logError("test", "------------" + fragment.collectItems.size() + "**********" + fragment.collectItems.get(position));
            // Request code 0 makes onActivityResult reload page 1 on return. Below the list's
            // header rows, the position indexes collectItems, which must match what the adapter shows.
            fragment.startActivityForResult(StoreHomeActivity.createIntent(fragment.getActivity(), fragment.collectItems.get(position).getSupId()), 0);
        }
    }
}
