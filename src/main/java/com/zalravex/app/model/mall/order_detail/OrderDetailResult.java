package com.zalravex.app.model.mall.order_detail;

import com.zalravex.app.model.BaseResult;

/**
 * Order detail response (?s=order/detail); data is null until parsed.
 */
public class OrderDetailResult extends BaseResult {
    private OrderDetailData data;

    public OrderDetailData getData() {
        return data;
    }
}
