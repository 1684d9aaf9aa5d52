/*
 * Callback that receives the supplier entry a user selects.
 */
package com.zalravex.app.business.mall.order_confirm;

import com.zalravex.app.model.mall.order_confirm.OrderConfirmList;

/**
 * 描述：供应商选择的回调接口
 */
public interface SupplierSelectListener {
    public void onSupplierSelected(OrderConfirmList item);
}
