/*
 * Click listener for the "more" view on the last goods cell; it calls onMoreClick on the adapter's
 * RecommendGoodsListener.
 */
package com.zalravex.app.business.home.adapter;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final RecommendGoodsAdapter adapter;

    MoreClickListener(RecommendGoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onMoreClick();
    }
}
