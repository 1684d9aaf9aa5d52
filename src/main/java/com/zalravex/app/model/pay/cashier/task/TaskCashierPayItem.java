/*
 * The cashier payload for task orders carries the user's balance, the common order details, the
 * payment entries and a list of task packages. Its shape matches CommonCashierPayItem field for
 * field, and all values pass through plain accessors with no checks.
 */
package com.zalravex.app.model.pay.cashier.task;

import com.google.gson.annotations.SerializedName;
import com.zalravex.app.model.pay.cashier.CommonOrderInfoData;
import com.zalravex.app.model.pay.cashier.PaymentData;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskCashierPayItem implements Serializable{

    /**
     * The balance is stored as a String, so the caller must parse it before comparing or summing.
     */
    private String userMoney;

    private CommonOrderInfoData orderInfo;

    private ArrayList<PaymentData> payment;

    /**
     * Maps the JSON key "package", a Java reserved word, onto this field through Gson.
     */
    @SerializedName("package")
    private ArrayList<TaskPacakageItem> commonPacakageItems;

    public ArrayList<TaskPacakageItem> getCommonPacakageItems() {
        return commonPacakageItems;
    }

    public CommonOrderInfoData getOrderInfo() {
        return orderInfo;
    }

    public ArrayList<PaymentData> getPayment() {
        return payment;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setCommonPacakageItems(ArrayList<TaskPacakageItem> commonPacakageItems) {
        this.commonPacakageItems = commonPacakageItems;
    }

    public void setOrderInfo(CommonOrderInfoData orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPayment(ArrayList<PaymentData> payment) {
        this.payment = payment;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }
}
