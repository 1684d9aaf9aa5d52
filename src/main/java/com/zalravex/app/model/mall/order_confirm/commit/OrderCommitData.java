package com.zalravex.app.model.mall.order_confirm.commit;

import com.zalravex.app.model.BaseResult;

/**
 * Order submit response (?s=order/submit): data is the new order id.
 */
public class OrderCommitData extends BaseResult {
    private String data;

    public String getData() {
        return data;
    }
}
