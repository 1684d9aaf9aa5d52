/*
 * Holds the header of one mall order: address and contact fields, amounts, pay and shipping state,
 * timestamps, cancel reasons and seller details. Every value is set and read through plain
 * accessors with no checks or conversion, so amounts and times stay as the strings they were given
 * and callers must parse them. Only status is a primitive int, so an unset status reads as 0
 * rather than null. The shopName field is reached only through getSupName and setSupName.
 */
package com.zalravex.app.model.mall.order_detail;

import com.zalravex.app.model.mall.order.CancelReasonItem;

import java.io.Serializable;
import java.util.List;

public class OrderDetailInfo implements Serializable {

    private String address;
    private String addTime;
    private String cancelRemarks;
    /**
     * The list reference is stored and returned as is, so a caller that changes the returned list
     * changes this order's cancel reasons; it stays null until setCancelResult is called.
     */
    private List<CancelReasonItem> cancelResult;
    private String editTime;
    /**
     * goodsAmount, orderAmount and realShippingFee are plain strings with no format enforced here,
     * so adding them up means parsing each one first, for example with new BigDecimal(...).
     */
    private String goodsAmount;
    private String mobile;
    private String orderAmount;
    /**
     * Numeric order status that goes with the text in statusDesc; because it is a primitive it
     * cannot be null, so 0 cannot be told apart from "never set".
     */
    private int status;
    private String statusDesc;
    private String orderId;
    private String orderSn;
    /**
     * payStatus and shippingStatus, unlike status, are strings, so checks against them need equals
     * rather than ==.
     */
    private String payStatus;
    private String payTime;
    private String realShippingFee;
    private String receiptTime;
    private String shippingId;
    private String shippingTime;
    private String shippingStatus;
    private String supId;
    /**
     * Bean tools that derive property names from accessors see this field as supName, since there
     * is no getShopName or setShopName; a tool that reads fields directly sees shopName instead.
     */
    private String shopName;
    /**
     * Kept as text; nothing here computes or decrements it, so any countdown has to be parsed and
     * run by the caller.
     */
    private String countDown;
    private String consignee;
    private String payType;
    private String contactSeller;
    private String shippingNumber;
    private String confirmShippingTime;  //卖家确认发货时间
    private String officialPhone;  //官方电话

    public String getAddTime() {
        return addTime;
    }

    public String getAddress() {
        return address;
    }

    public String getCancelRemarks() {
        return cancelRemarks;
    }

    public List<CancelReasonItem> getCancelResult() {
        return cancelResult;
    }

    public String getConfirmShippingTime() {
        return confirmShippingTime;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getContactSeller() {
        return contactSeller;
    }

    public String getCountDown() {
        return countDown;
    }

    public String getEditTime() {
        return editTime;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOfficialPhone() {
        return officialPhone;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getRealShippingFee() {
        return realShippingFee;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public String getShippingId() {
        return shippingId;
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

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getSupId() {
        return supId;
    }

    /**
     * Returns shopName; renaming the field or this method breaks its pairing with setSupName.
     */
    public String getSupName() {
        return shopName;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCancelRemarks(String cancelRemarks) {
        this.cancelRemarks = cancelRemarks;
    }

    public void setCancelResult(List<CancelReasonItem> cancelResult) {
        this.cancelResult = cancelResult;
    }

    public void setConfirmShippingTime(String confirmShippingTime) {
        this.confirmShippingTime = confirmShippingTime;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setContactSeller(String contactSeller) {
        this.contactSeller = contactSeller;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOfficialPhone(String officialPhone) {
        this.officialPhone = officialPhone;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRealShippingFee(String realShippingFee) {
        this.realShippingFee = realShippingFee;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    public void setShippingId(String shippingId) {
        this.shippingId = shippingId;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setSupId(String supId) {
        this.supId = supId;
    }

    /**
     * Writes into shopName; the parameter name follows the field, not the accessor.
     */
    public void setSupName(String shopName) {
        this.shopName = shopName;
    }
}
