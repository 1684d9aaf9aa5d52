/*
 * All five fields are read-only strings, including money and status, so a status check compares
 * text such as "3" rather than a number, and money needs parsing before arithmetic.
 */
package com.zalravex.app.model.withdraw;

import java.io.Serializable;

/**
 * One withdrawal. status: 3 and 4 carry a reason.
 */
public class WithDrawRecordItem implements Serializable {

    private String operatTime;
    private String bank;
    private String money;
    private String status;
    private String reason;

    public String getOperatTime() {
        return operatTime;
    }

    public String getBank() {
        return bank;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
