/*
 * Receives the bank confirmed in the picker, which may be null.
 */
package com.zalravex.app.business.my_wallet.bindbank.picker;

import com.zalravex.app.model.bindbank.Bank;

/**
 * 银行选择监听
 */
public interface OnBankSelectedListener {
    void onBankSelected(Bank bank);
}
