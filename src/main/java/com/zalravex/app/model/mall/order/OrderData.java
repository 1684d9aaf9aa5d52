package com.zalravex.app.model.mall.order;

import com.zalravex.app.model.BaseResult;

/**
 * Order list response (?s=order/lists); data is null until parsed.
 */
public class OrderData extends BaseResult {
    private OrderResultData data;

    public OrderResultData getData() {
        return data;
    }
}
