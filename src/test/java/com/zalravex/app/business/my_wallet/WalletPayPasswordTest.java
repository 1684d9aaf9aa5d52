/*
 * Walks the pay password flows through the screens as user 1, checking toasts and the payPassword
 * the in-memory store ends up with. resetUser gives the stored user a set password before each
 * test; the first test removes it again to reach the set-password path. SMS codes are never
 * guessed: smsCode reads the code the backend stored for the phone and purpose. A wrong code is
 * built so it always differs from the real one.
 */
package com.zalravex.app.business.my_wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.zalravex.app.AppTest;
import com.zalravex.app.R;
import com.zalravex.app.business.my_wallet.withdraw_deposit.WithdrawDepositActivity;
import com.zalravex.app.business.set_pay_password.SetPayPswActivity;
import com.zalravex.app.business.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;

/** The pay password: set on the way to a withdrawal, changed and reset from the settings. */
public class WalletPayPasswordTest extends AppTest {
    /**
     * The same value WalletTest stores as the MD5 of 123456.
     */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    private JsonObject user;

    @Before
    public void resetUser() {
        // Runs before each test, so every test starts from the set password whatever the stored
        // row held.
        user = server.store.user("1");
        user.addProperty("payPassword", MD5_123456);
        user.addProperty("setPayPsw", true);
    }

    /** Types a 6-digit password into the screen's password field and waits for what it starts. */
    private static void pay(Activity screen, String password) {
        type(screen, R.id.et_pwd, password);
        // The sixth digit starts the step, so settling lets its request and screen change finish.
        settle();
    }

    /** The SMS code that the backend last sent to user 1 for the type. */
    private static String smsCode(String type) {
        // Returns the first row in table order that matches both the phone and the type.
        for (JsonObject row : server.store.table("sms_codes")) {
            if ("13800000001".equals(row.get("mobile").getAsString()) && type.equals(row.get("type").getAsString())) {
                return row.get("code").getAsString();
            }
        }
        // Fails the test instead of returning null, so a code that was never sent is reported as
        // such.
        throw new AssertionError("no " + type + " code sent");
    }

    @Test
    public void aWithdrawalAsksForAPayPasswordSetTwiceAndBySms() {
        // With no password stored and setPayPsw false, the withdrawal must open the set-password
        // screen.
        user.remove("payPassword");
        user.addProperty("setPayPsw", false);
        WalletTest.addCard();
        MyWalletActivity wallet = WalletTest.wallet();
        tap(wallet, R.id.ll_withdraw);
        Activity set = next(wallet);
        assertTrue(set instanceof SetPayPswActivity);
        pay(set, "123456");
        // A second entry that differs from the first is refused with pay_psw_tip4, and the entry
        // starts over.
        pay(set, "654321");
        assertEquals(set.getString(R.string.pay_psw_tip4), toast());
        pay(set, "123456");
        // Two equal entries move on to the SMS confirmation screen.
        pay(set, "123456");
        Activity confirm = next(set);
        tap(confirm, R.id.tv_code);
        assertEquals(confirm.getString(R.string.code_success_hint), toast());
        // Only a "setpay" code confirms this step.
        type(confirm, R.id.et_code, smsCode("setpay"));
        tap(confirm, R.id.tv_set_password);
        assertEquals(confirm.getString(R.string.pay_psw_tip5), toast());
        // The password is stored only after the SMS step, as the same MD5 value the other tests
        // use.
        assertEquals(MD5_123456, user.get("payPassword").getAsString());

        tap(wallet, R.id.ll_withdraw);
        // With the password set, the same tap now opens the withdrawal screen directly.
        assertEquals(WithdrawDepositActivity.class.getName(), nextScreen(wallet));
    }

    @Test
    public void theOldPayPasswordLetsANewOneBeSet() {
        login();
        SettingActivity setting = open(SettingActivity.class);
        tap(setting, R.id.v_pay_psw);
        Activity verify = next(setting);
        // A wrong old password is refused and the verify screen stays.
        pay(verify, "111111");
        assertEquals("支付密码错误", toast());
        pay(verify, "123456");
        Activity edit = next(verify);
        pay(edit, "222222");
        // The new password is entered twice, as on the set screen.
        pay(edit, "222222");
        assertEquals(edit.getString(R.string.pay_psw_tip5), toast());
        // The stored payPassword must change to this fixed value once the new password is
        // confirmed.
        assertEquals("e3ada4b785d2c4e55969a2982ff19726", user.get("payPassword").getAsString());
    }

    @Test
    public void aForgottenPayPasswordIsResetWithAnSmsCode() {
        Activity find = findPayPassword();
        tap(find, R.id.tv_code);
        // If the real code is "0000" the test types "1111", otherwise "0000", so the typed code
        // can never match.
        type(find, R.id.et_code, "0000".equals(smsCode("find")) ? "1111" : "0000");
        tap(find, R.id.tv_set_password);
        assertEquals("验证码错误", toast());
        // A fresh code is requested before the right one is typed.
        tap(find, R.id.tv_code);
        type(find, R.id.et_code, smsCode("find"));
        tap(find, R.id.tv_set_password);
        Activity reset = next(find);
        pay(reset, "333333");
        pay(reset, "333333");
        assertEquals(reset.getString(R.string.request_success), toast());
        assertEquals("1af3c5fbfe8caf796af8397d660424d0", user.get("payPassword").getAsString());
    }

    @Test
    public void aNewPayPasswordIsSentAgainOnceTheNetworkIsBack() {
        Activity find = findPayPassword();
        tap(find, R.id.tv_code);
        type(find, R.id.et_code, smsCode("find"));
        tap(find, R.id.tv_set_password);
        Activity reset = next(find);
        ConnectivityManager connectivity = (ConnectivityManager) reset.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app treat the phone as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pay(reset, "333333");
        pay(reset, "333333");
        // Both entries match but the request is not sent while offline.
        assertEquals(reset.getString(R.string.no_net_tip), toast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A single entry is enough once online, so the screen kept the confirmed password and
        // sends it again.
        pay(reset, "333333");
        assertEquals(reset.getString(R.string.request_success), toast());
        assertEquals("1af3c5fbfe8caf796af8397d660424d0", user.get("payPassword").getAsString());
    }

    /** The signed-in user opens "forgot pay password" from the settings' pay password step. */
    private static Activity findPayPassword() {
        // Logs in before the settings open, since the pay password step needs a signed-in user.
        login();
        SettingActivity setting = open(SettingActivity.class);
        tap(setting, R.id.v_pay_psw);
        Activity verify = next(setting);
        tap(verify, R.id.tv_find_psw);
        Activity find = next(verify);
        return find;
    }
}
