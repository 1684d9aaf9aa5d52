/*
 * Adapter callback that stores the tapped bank in SelectBankActivity.selectedBank, which the
 * confirm button later returns; each tap overwrites the previous choice.
 */
package com.zalravex.app.business.my_wallet;

import com.zalravex.app.business.my_wallet.adapter.OnBankSelectListener;
import com.zalravex.app.model.bindbank.Bank;

class SelectBankItemListener implements OnBankSelectListener {
    final SelectBankActivity activity;

    SelectBankItemListener(SelectBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBankSelected(Bank bank) {
        activity.selectedBank = bank;
    }
}
