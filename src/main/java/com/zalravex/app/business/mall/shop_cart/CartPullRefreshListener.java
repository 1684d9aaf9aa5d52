/*
 * Load-more handler for the cart's pull-to-refresh view. It calls reloadCart(false), while
 * CartRefreshListener passes true.
 */
package com.zalravex.app.business.mall.shop_cart;

import com.melrifen.pullrefresh.widget.OnLoadMoreListener;
import com.melrifen.pullrefresh.widget.PullToRefreshView;

class CartPullRefreshListener implements OnLoadMoreListener {
    final ShopCartFragment fragment;

    CartPullRefreshListener(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
        fragment.reloadCart(false);
    }
}
