/*
 * A SupplierSelectListener for OrderConfirmActivity whose onSupplierSelected does nothing, so
 * supplier selections are ignored.
 */
package com.zalravex.app.business.mall.order_confirm;

import com.zalravex.app.model.mall.order_confirm.OrderConfirmList;

class DefaultSupplierListener implements SupplierSelectListener{

    final OrderConfirmActivity activity;


    DefaultSupplierListener(OrderConfirmActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSupplierSelected(OrderConfirmList item) {

    }
}
