/*
 * Shows the confirmation screen after a withdrawal. Its button is wired to
 * ExitWalletClickListener, and its tip text has a character range coloured dark grey.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;

public class WithdrawSuccessActivity extends BaseActivity {

    private TextView tipView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_sucess);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_to_do).setOnClickListener(new ExitWalletClickListener(this));
        tipView = (TextView) findViewById(R.id.tv_small_tip);
        SpannableString msp = new SpannableString(getString(R.string.withdraw_tip7));
        // Colours characters 33 to 41 of withdraw_tip7, with the end index exclusive. The string
        // must be at least 42 characters long, or setSpan throws.
        msp.setSpan(new ForegroundColorSpan(Color.rgb(51,51,51)),33 ,42 ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(msp);
    }
}
