/*
 * Holds the bound card's id, bank name, phone, card number and logo as strings, each read-only
 * through its getter.
 */
package com.zalravex.app.model.bindbank;

import java.io.Serializable;

/**
 * The bank card bound to the user.
 */
public class BankCardInfo implements Serializable {

    private String id;
    private String bankName;
    private String bankPhone;
    /**
     * Returned exactly as stored; nothing here masks or formats the number.
     */
    private String bankCardNumber;
    private String bankWebLogo;

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankWebLogo() {
        return bankWebLogo;
    }
}
