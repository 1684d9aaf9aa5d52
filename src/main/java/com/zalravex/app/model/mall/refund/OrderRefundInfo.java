/*
 * Holds the refund or return record of an order: apply and completion times, contact and courier
 * details, goods count and total, reason, type, refusal text, status and two string lists. Every
 * accessor stores or returns its value unchanged, and every field, status included, is a string or
 * list, so nothing defaults to 0 and unset values read as null.
 */
package com.zalravex.app.model.mall.refund;

import java.util.List;

public class OrderRefundInfo {

    private String applyTime;
    private String completeTime;
    private String contacts;
    private String express;
    private String expressNo;
    /**
     * goodsNumber and goodsSumprice are strings, so a per-item figure needs both parsed first; for
     * example "30.00" over "3" gives 10.00 each.
     */
    private String goodsNumber;
    private String goodsSumprice;
    /**
     * No method here turns this into a boolean, so callers must compare the raw text themselves.
     */
    private String isApply; //是否是申请阶段
    private String mobile;
    private String refuseDesc;
    private String returnRank;
    private String returnReason;
    private String returnType;
    /**
     * returnTypeId and returnType are set independently; nothing here keeps the id and its text in
     * step.
     */
    private String returnTypeId;
    private String shippingAddress;
    /**
     * Unlike OrderDetailInfo.status, which is an int, this status is a string, so compare it with
     * equals rather than ==.
     */
    private String status;
    private String statusDesc;

    /**
     * Both lists are stored and returned by reference and are null until set; returnReasonList
     * sits beside the single returnReason string, and nothing here ties the two together.
     */
    private List<String> returnReasonList;
    private List<String> returnProof;


    public String getApplyTime() {
        return applyTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getContacts() {
        return contacts;
    }

    public String getExpress() {
        return express;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getGoodsSumprice() {
        return goodsSumprice;
    }

    public String getIsApply() {
        return isApply;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRefuseDesc() {
        return refuseDesc;
    }

    public List<String> getReturnProof() {
        return returnProof;
    }

    public String getReturnRank() {
        return returnRank;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public List<String> getReturnReasonList() {
        return returnReasonList;
    }

    public String getReturnType() {
        return returnType;
    }

    public String getReturnTypeId() {
        return returnTypeId;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setGoodsSumprice(String goodsSumprice) {
        this.goodsSumprice = goodsSumprice;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRefuseDesc(String refuseDesc) {
        this.refuseDesc = refuseDesc;
    }

    public void setReturnProof(List<String> returnProof) {
        this.returnProof = returnProof;
    }

    public void setReturnRank(String returnRank) {
        this.returnRank = returnRank;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public void setReturnReasonList(List<String> returnReasonList) {
        this.returnReasonList = returnReasonList;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public void setReturnTypeId(String returnTypeId) {
        this.returnTypeId = returnTypeId;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
