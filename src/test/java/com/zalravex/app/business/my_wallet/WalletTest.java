package com.zalravex.app.business.my_wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.my_wallet.bindbank.BindBankActivity;
import com.zalravex.app.business.my_wallet.bindbank.VerifyWalletPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The wallet from the "me" tab: balance, bank card, withdrawal and the money records. */
public class WalletTest extends AppTest {

    /** Logs in as user 1 with the pay password 123456 set, and opens the wallet from the "me" tab. */
    static MyWalletActivity wallet() {
        JsonObject user = server.store.user("1");
        user.addProperty("payPassword", "e10adc3949ba59abbe56e057f20f883e"); // MD5 of 123456, as the app sends it
        user.addProperty("setPayPsw", true);
        login();
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        settle();
        tap(main, R.id.v_my_wallet);
        return (MyWalletActivity) next(main);
    }

    /** The visible TextView below the view that shows the text, or null. */
    static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands the finished screen's result to the screen that started it for one, as Android does. */
    static void giveBack(Activity screen, Activity caller) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    @Test
    public void theBalanceShowsAndACardIsAddedAfterThePayPassword() {
        MyWalletActivity wallet = wallet();
        assertTrue(shown(wallet), shown(wallet).contains("可提现余额：1280.50"));

        tap(wallet, R.id.ll_band_card);
        Activity verify = next(wallet);
        assertTrue(verify instanceof VerifyWalletPasswordActivity);
        type(verify, R.id.et_pwd, "654321");
        settle();
        assertEquals("支付密码错误", toast());
        type(verify, R.id.et_pwd, "123456");
        settle();
        Activity bind = next(verify);
        assertTrue(bind instanceof BindBankActivity);

        tap(bind, R.id.tv_ok);
        assertEquals(bind.getString(R.string.bind_bank_user_name_hint2), toast());
        type(bind, R.id.et_user_name, "王花花");
        tap(bind, R.id.v_bank_name);
        Activity banks = next(bind);
        tap(viewWithText(banks.getWindow().getDecorView(), "招商银行"));
        tap(viewWithText(banks.getWindow().getDecorView(), banks.getString(R.string.task_publish_next_tip21)));
        giveBack(banks, bind);
        type(bind, R.id.et_bank_card_num, "6222021234567890");
        tap(bind, R.id.v_city);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        type(bind, R.id.et_sub_bank, "南山支行");
        tap(bind, R.id.tv_ok);
        assertEquals(bind.getString(R.string.bind_bank_success_hint), toast());
        JsonObject card = server.store.find("bank_cards", "userId", "1");
        assertEquals("招商银行", card.get("bankName").getAsString());
        assertEquals("6222021234567890", card.get("bankCardNumber").getAsString());
        settle();
        assertTrue(shown(wallet), shown(wallet).contains("已绑定 1 张银行卡"));
    }
}
