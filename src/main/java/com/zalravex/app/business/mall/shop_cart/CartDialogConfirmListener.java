/*
 * Click handler for the cart's delete confirmation dialog. A position of -1 deletes every selected
 * item through ids joined by the adapter, and any other position deletes that single row. The
 * dialog is dismissed afterwards.
 */
package com.zalravex.app.business.mall.shop_cart;

import android.support.v7.app.AlertDialog;
import android.view.View;

class CartDialogConfirmListener implements View.OnClickListener {
    final ShopCartFragment fragment;
    final int position;
    final AlertDialog dialog;

    CartDialogConfirmListener(ShopCartFragment fragment, int position, AlertDialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (position == -1) {// 传入-1表明删除所有选中的商品
            fragment.deleteItems(fragment.adapter.joinAttrLinkIds(true, true));
        } else {// 其他情况传入item在adapter中的位置，单独删除该item
            fragment.deleteItem(position);
        }

        dialog.dismiss();
    }
}
