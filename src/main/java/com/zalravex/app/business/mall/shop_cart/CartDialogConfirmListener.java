package com.zalravex.app.business.mall.shop_cart;

import android.support.v7.app.s;
import android.view.View;

class CartDialogConfirmListener implements View.OnClickListener {
    final ShopCartFragment fragment;
    /**
     * Either the adapter position of a single item, or -1.
     */
    final int position;
    final s dialog;

    CartDialogConfirmListener(ShopCartFragment fragment, int position, s dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (position == -1) {// 传入-1表明删除所有选中的商品
            fragment.deleteItems(fragment.adapter.getCheckedItems(true, true));
        } else {// 其他情况传入item在adapter中的位置，单独删除该item
            fragment.deleteItem(position);
        }

        // The dialog closes only after the delete call returns, in both branches.
        dialog.dismiss();
    }
}
