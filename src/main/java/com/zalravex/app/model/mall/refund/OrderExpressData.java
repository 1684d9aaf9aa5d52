package com.zalravex.app.model.mall.refund;

import com.zalravex.app.model.BaseResult;
import java.util.List;

/**
 * Express carriers response (?s=order/get_express): the carrier names.
 */
public class OrderExpressData extends BaseResult {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
