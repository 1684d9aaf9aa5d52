/*
 * Drives the app's screens end to end against the test server. The test seeds the store with a
 * card and pay password, logs in, walks from the main tabs into the wallet and the withdrawal
 * page, and checks the fee tip shown for a typed amount.
 */
package com.melrifen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.my_wallet.WalletTest;
import com.zalravex.app.business.my_wallet.withdraw_deposit.WithdrawDepositActivity;

import org.junit.Test;

/** The in-house library's views and helpers, seen through the app's screens that use them. */
public class CoreScreensTest extends AppTest {

    @Test
    public void theWithdrawalFeeShownRoundsHalfCentsUp() {
        WalletTest.addCard();
        server.store.user("1").addProperty("payPassword", "e14fcd72fc01736928c70c08a0328de5"); // 123456, as WalletTest sets it
        server.store.user("1").addProperty("setPayPsw", true);
        login("13800000001", "abc123");
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        settle();
        tap(main, R.id.v_my_wallet);
        Activity wallet = next(main);
        tap(wallet, R.id.ll_withdraw);
        Activity withdraw = next(wallet);
        assertEquals(WithdrawDepositActivity.class, withdraw.getClass());
        // 30.25 × 0.02 = 0.605, exactly half a cent, so rounding half up gives 0.61, where
        // rounding half down or half even would give 0.60.
        type(withdraw, R.id.et_money, "30.25"); // 2% of it is 0.605
        assertEquals(withdraw.getString(R.string.withdraw_tip17, "0.61"),
                ((TextView) withdraw.findViewById(R.id.tv_input_tip)).getText().toString());
    }
}
