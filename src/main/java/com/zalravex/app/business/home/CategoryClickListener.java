/*
 * Handles taps in the home page's recommended goods strip. A "more" tap opens the category screen
 * with an empty argument. A goods tap first scrolls the strip so the tapped cell sits one column
 * width from the left, then opens that goods' detail page.
 */
package com.zalravex.app.business.home;

import android.support.v7.widget.RecyclerView;

import com.zalravex.app.business.home.adapter.RecommendGoodsListener;
import com.zalravex.app.business.mall.category.CategoryActivity;
import com.zalravex.app.business.mall.goodsdetail.GoodsDetailActivity;
import com.zalravex.app.model.home.RecommendGoodsData;

class CategoryClickListener implements RecommendGoodsListener {
    final HomeFragment home;

    CategoryClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onMoreClick() {
        this.home.startActivity(CategoryActivity.newIntent(this.home.getActivity(), ""));
    }

    @Override
    public void onGoodsClick(RecommendGoodsData data, int position) {
        if (this.home.goodsRecycler != null && this.home.goodsAdapter != null) {
            RecyclerView.LayoutManager manager = this.home.goodsRecycler.getLayoutManager();
            this.home.goodsRecycler.scrollToPosition(position);
            // With a 1080px screen and 3 columns the column is 360px, so a cell whose left edge is
            // at 720 scrolls by 360 and lands at x=360.
            this.home.goodsRecycler.scrollBy(manager.findViewByPosition(position).getLeft() - this.home.goodsAdapter.getColumnWidth(), 0);
            if (data != null) {
                this.home.startActivity(GoodsDetailActivity.buildIntent(this.home.getActivity(), data.getGoodsId()));
            }
        }
    }
}
