/*
 * The cashier payload combines the user's balance, the order details, the available payment
 * entries and a list of task packages. Every field is filled and read only through plain
 * accessors, with no validation or defaults, so any of them may be null.
 */
package com.zalravex.app.model.pay.cashier;

import com.google.gson.annotations.SerializedName;
import com.zalravex.app.model.pay.cashier.task.TaskPacakageItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonCashierPayItem implements Serializable{

    /**
     * The balance is kept as a String, so a caller doing arithmetic must parse it first.
     */
    private String userMoney;

    private CommonOrderInfoData orderInfo;

    private ArrayList<PaymentData> payment;

    /**
     * Binds the JSON key "package", which is a reserved word in Java and so cannot be used as a
     * field name.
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
