/*
 * Dialog that lists banks on a wheel and reports the chosen one. Each wheel change records the
 * bank's id, and the confirm button looks that id up in the list and passes the Bank to an
 * OnBankSelectedListener before closing.
 */
package com.zalravex.app.business.my_wallet.bindbank.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zalravex.app.R;
import com.zalravex.app.common.view.wheel_view.OnWheelChangedListener;
import com.zalravex.app.common.view.wheel_view.WheelView;
import com.zalravex.app.model.bindbank.Bank;

import java.util.ArrayList;

/**
 * 银行选择 dialog
 */
public class BankPickerDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only changes on the bank wheel count. The index is bounds-checked, so a position past
        // the end of the list keeps the previously stored id.
        if (wheel == wheelView) {
            int index = wheelView.getCurrentItem();
            if (banks != null && banks.size() > index) {
                Bank bank = banks.get(index);
                if (bank != null) {
                    selectedBankId = bank.getId();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            if (listener != null && banks != null && banks.size() > 0) {
                Bank bank = null;
                // -1 means the wheel never changed, so confirm falls back to the first bank. If no
                // bank has the stored id, bank stays null and the listener receives null.
                if (selectedBankId == -1) {
                    bank = banks.get(0);
                } else {
                    for (Bank b : banks) {
                        if (b != null && selectedBankId == b.getId()) {
                            bank = b;
                            break;
                        }
                    }
                }
                listener.onBankSelected(bank);
            }
            this.dismiss();
        } else if (id == R.id.tv_cancel) {
            this.dismiss();
        }
    }

    private WheelView wheelView;
    private ArrayList<Bank> banks;
    private int selectedBankId = -1;
    private OnBankSelectedListener listener;

    protected BankPickerDialog(Context context) {
        super(context);
    }
}
