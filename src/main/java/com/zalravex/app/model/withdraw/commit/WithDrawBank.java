/*
 * Four read-only strings describe a card: id, bank name, card number and a logo reference. Because
 * the card number is stored as text, it keeps leading zeros and any spacing.
 */
package com.zalravex.app.model.withdraw.commit;

import java.io.Serializable;

/**
 * A bank card that a withdrawal can go to.
 */
public class WithDrawBank implements Serializable {

    private String bankId;
    private String bankName;
    private String bankCardNumber;
    private String bankWebLogo;

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankWebLogo() {
        return bankWebLogo;
    }
}
