/*
 * Bundles an order-detail item with a status, type, position, order id and timing values, all
 * behind plain getters and setters with no validation. Each field keeps its default (0, 0L or
 * null) until set, so receivers should expect unset values.
 */
package com.zalravex.app.model.eventbus.order_detail;

import com.zalravex.app.model.mall.order_detail.OrderDetailInfo;

import java.io.Serializable;

public class GroupBuyEvent implements Serializable {

    private int status;
    private OrderDetailInfo item;
    private String type;
    private int position;
    /**
     * The field has an m prefix, but its accessors use the name orderId.
     */
    private String mOrderId;
    private long time;
    /**
     * Nothing in the class keeps timeStr in step with time, so a sender has to set both to
     * matching values.
     */
    private String timeStr;

    public OrderDetailInfo getItem() {
        return item;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getType() {
        return type;
    }


    public void setItem(OrderDetailInfo item) {
        this.item = item;
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setType(String type) {
        this.type = type;
    }
}
