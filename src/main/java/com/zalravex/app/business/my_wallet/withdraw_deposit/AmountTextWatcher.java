/*
 * Validates the withdrawal amount live in WithdrawDepositActivity. After each edit it copies the
 * trimmed text into the activity's shared inputMoney field and compares it with maxMoney, then
 * rewrites the tip line and the commit-button state. It reads the activity's package-private
 * fields directly, so the limit, fee and balance shown stay 0 until the withdraw-data response has
 * filled them.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.melrifen.base.util.CommonUtils;
import com.zalravex.app.R;

class AmountTextWatcher implements TextWatcher {

    final WithdrawDepositActivity activity;

    AmountTextWatcher(WithdrawDepositActivity w) {
        activity = w;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This is stored on the activity before updateCommitEnabled runs, because that method
        // checks this field for emptiness.
        activity.inputMoney = activity.moneyInput.getText().toString().trim();
        if(!TextUtils.isEmpty(activity.inputMoney)){
            double inputMoney = CommonUtils.toRoundedDouble(activity.inputMoney);
            // Over the limit, the tip shows the maximum and the fee on the maximum, in red, and
            // commit is disabled. For example, maxMoney 500 with withdrawFee 0.01 gives a fee of
            // 5.0.
            if(inputMoney > activity.maxMoney){
                activity.inputTipView.setText(
                        activity.getString(R.string.withdraw_tip18,
                                ""+CommonUtils.toRoundedDouble(""+activity.maxMoney),
                                ""+CommonUtils.toRoundedDouble(""+activity.maxMoney*activity.withdrawFee)));
                activity.inputTipView.setTextColor(Color.RED);
                activity.updateCommitEnabled(false);
            }else {
                activity.inputTipView.setText(
                        activity.getString(R.string.withdraw_tip17,
                                ""+CommonUtils.toRoundedDouble(""+inputMoney*activity.withdrawFee)));
                activity.inputTipView.setTextColor(Color.rgb(153,153,153));
                activity.updateCommitEnabled(true);
            }
        }else {
            // For empty input only the balance hint is restored; the commit button keeps whatever
            // enabled state it had.
            activity.inputTipView.setText(activity.getString(R.string.withdraw_tip171,""+activity.userMoney));
            activity.inputTipView.setTextColor(Color.rgb(153,153,153));
        }
    }
}
