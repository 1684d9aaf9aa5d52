/*
 * The cashier payload for rank orders has the same shape as the common one. It differs in two
 * types: order details use RankOrderInfoData, and the package list holds CommonPackageItem. Fields
 * are filled and read only through plain accessors and may be null.
 */
package com.zalravex.app.model.pay.cashier.rank;

import com.google.gson.annotations.SerializedName;
import com.zalravex.app.model.pay.cashier.CommonPackageItem;
import com.zalravex.app.model.pay.cashier.PaymentData;

import java.io.Serializable;
import java.util.ArrayList;

public class RankCashierPayItem implements Serializable{

    /**
     * The balance is kept as text, so it needs parsing before any numeric use.
     */
    private String userMoney;

    private RankOrderInfoData orderInfo;

    private ArrayList<PaymentData> payment;

    /**
     * Gson reads the JSON key "package" into this field, because package is reserved in Java.
     */
    @SerializedName("package")
    private ArrayList<CommonPackageItem> commonPackageItems;

    public ArrayList<CommonPackageItem> getCommonPackageItems() {
        return commonPackageItems;
    }

    public RankOrderInfoData getOrderInfo() {
        return orderInfo;
    }

    public ArrayList<PaymentData> getPayment() {
        return payment;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setCommonPackageItems(ArrayList<CommonPackageItem> commonPackageItems) {
        this.commonPackageItems = commonPackageItems;
    }

    public void setOrderInfo(RankOrderInfoData orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPayment(ArrayList<PaymentData> payment) {
        this.payment = payment;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }
}
