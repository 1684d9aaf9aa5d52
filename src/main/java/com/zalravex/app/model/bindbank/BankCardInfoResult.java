/*
 * Adds one bound card to the shared error/msg envelope; data stays null unless filled, so check
 * isSuccess() first.
 */
package com.zalravex.app.model.bindbank;

import com.zalravex.app.model.BaseResult;
import java.io.Serializable;

/**
 * Response wrapper of user/user_bank_list.
 */
public class BankCardInfoResult extends BaseResult implements Serializable {

    private BankCardInfo data;

    public BankCardInfo getData() {
        return data;
    }
}
