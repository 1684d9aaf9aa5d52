/*
 * Click handler for a cart dialog's cancel button; it only dismisses the dialog and changes
 * nothing in the cart.
 */
package com.zalravex.app.business.mall.shop_cart;

import android.support.v7.app.AlertDialog;
import android.view.View;

// 点击取消，只关闭dialog
class CartDialogCancelListener implements View.OnClickListener {
    final ShopCartFragment fragment;
    final AlertDialog dialog;

    CartDialogCancelListener(ShopCartFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
