/*
 * Callback through which the bank list reports the bank a user taps.
 */
package com.zalravex.app.business.my_wallet.adapter;

import com.zalravex.app.model.bindbank.Bank;

public interface OnBankSelectListener {
    void onBankSelected(Bank bank);
}
