package com.zalravex.app.model.bindbank;

import java.io.Serializable;

/**
 * One bank that a card can be bound to.
 */
public class Bank implements Serializable {

    private int id;
    private String bankName;
    private String bankWebLogo;

    public int getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankWebLogo() {
        return bankWebLogo;
    }
}
