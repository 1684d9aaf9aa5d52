/*
 * Carries the shipping view of one order: carrier, tracking number, status and ship time,
 * identified by orderId and orderSn, plus the list of OrderShipExpress tracking entries. All
 * accessors store and return values unchanged, with no checks.
 */
package com.zalravex.app.model.mall.order_detail.ship;

import java.util.List;

public class OrderShipInfo {

    /**
     * The list reference is kept as given and stays null until set, so code that loops over the
     * tracking entries must handle null as well as an empty list.
     */
    private List<OrderShipExpress> expressData;
    private String shippingCompany;  //货运公司
    private String orderId;
    private String orderSn;
    private String shippingNumber; //货运单号
    private String shippingStatus; //货运状态
    /**
     * Stored as text like the other time fields, so sorting or comparing by time requires parsing
     * it first.
     */
    private String shippingTime;


    public List<OrderShipExpress> getExpressData() {
        return expressData;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getShippingCompany() {
        return shippingCompany;
    }

    public String getShippingNumber() {
        return shippingNumber;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public String getShippingTime() {
        return shippingTime;
    }

    public void setExpressData(List<OrderShipExpress> expressData) {
        this.expressData = expressData;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setShippingCompany(String shippingCompany) {
        this.shippingCompany = shippingCompany;
    }

    public void setShippingNumber(String shippingNumber) {
        this.shippingNumber = shippingNumber;
    }

    public void setShippingStatus(String shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public void setShippingTime(String shippingTime) {
        this.shippingTime = shippingTime;
    }
}
