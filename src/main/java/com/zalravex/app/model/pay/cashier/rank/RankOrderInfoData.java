package com.zalravex.app.model.pay.cashier.rank;

import java.io.Serializable;

/**
 * Order info of the shopkeeper cashier (?s=pay/cashier, type join).
 */
public class RankOrderInfoData implements Serializable {
    private String orderSn;

    public String getOrderSn() {
        return orderSn;
    }
}
