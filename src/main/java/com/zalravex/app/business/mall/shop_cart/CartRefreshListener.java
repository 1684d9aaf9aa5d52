/*
 * Reload handler that calls reloadCart(true) on the fragment when the layout asks for a reload.
 */
package com.zalravex.app.business.mall.shop_cart;

import com.melrifen.base.ui.layout.OnReloadListener;

class CartRefreshListener implements OnReloadListener {
    final ShopCartFragment fragment;

    CartRefreshListener(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReload() {
        fragment.reloadCart(true);
    }
}
