package com.zalravex.app.model.mall.order;

import java.io.Serializable;

/**
 * One reason offered when cancelling an order.
 */
public class CancelReasonItem implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
