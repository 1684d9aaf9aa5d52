/*
 * Callback that receives the cancellation reason confirmed in CancelOrderDialog.
 */
package com.zalravex.app.business.mall.order_detail.view;

public interface CancelReasonListener {
    void onReasonSelected(String reason);
}
