/*
 * Exercises the wallet screens against the in-memory store as user 1, driving taps, typed text,
 * key and touch events and asserting toasts, on-screen text and stored rows. resetUser restores
 * the balance and pay password and empties the cards, withdrawals and withdrawal log rows before
 * each test. wallet() and addCard are shared with WalletPayPasswordTest. Screen results are passed
 * on by hand through giveBack, so a screen finishing for a result reaches its caller only after
 * that call.
 */
package com.zalravex.app.business.my_wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.zalravex.app.AppTest;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.business.my_wallet.bindbank.BindBankActivity;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;
import com.zalravex.app.business.my_wallet.bindbank.VerifyWalletPasswordActivity;
import com.zalravex.app.business.my_wallet.withdraw_deposit.AuthenticationActivity;
import com.zalravex.app.business.my_wallet.withdraw_deposit.WithdrawSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The wallet from the "me" tab: balance, bank card, withdrawal and the money records. */
public class WalletTest extends AppTest {

    /** User 1 as data.json has it, with the pay password 123456 set, no card and no withdrawal (nor its log). */
    @Before
    public void resetUser() {
        JsonObject user = server.store.user("1");
        // 1280.50 is the balance the withdrawal test spends to exactly zero.
        user.addProperty("userMoney", "1280.50");
        user.addProperty("payPassword", "e14fcd72fc01736928c70c08a0328de5"); // MD5 of 123456, as the app sends it
        user.addProperty("setPayPsw", true);
        server.store.table("bank_cards").clear();
        server.store.table("withdrawals").clear();
        // Type "4" rows are the withdrawal entries; the bills test writes its withdrawals with
        // that type.
        server.store.table("account_log").removeIf(row -> "4".equals(row.get("type").getAsString()));
    }

    /** Logs in as user 1 and opens the wallet from the "me" tab. */
    static MyWalletActivity wallet() {
        return wallet("13800000001");
    }

    static MyWalletActivity wallet(String phone) {
        // Logs in before MainActivity opens, so the "me" tab loads that user.
        login(phone, "abc123");
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        // Lets the tab's content load before the wallet row is tapped.
        settle();
        tap(main, R.id.v_my_wallet);
        return (MyWalletActivity) next(main);
    }

    /** The visible TextView below the view that shows the text, or null. */
    static View viewWithText(View view, String text) {
        // An invisible view hides its whole subtree, so hidden copies of the text are never
        // matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match exactly, not just be contained; contentEquals compares the
        // characters of any CharSequence the view holds.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first in child order, so the first match wins when the text appears more than
        // once.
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
        // Only a finishing screen has a result to hand back.
        assertTrue(screen.isFinishing());
        // The finished screen's own intent stands for the request, followed by its result code and
        // result intent.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    /** Fills the bind-card form (bank picked from the list, city from the picker) and confirms it. */
    static void fillCard(Activity bind, String bank, String number) {
        type(bind, R.id.et_user_name, "王花花");
        tap(bind, R.id.v_bank_name);
        Activity banks = next(bind);
        tap(viewWithText(banks.getWindow().getDecorView(), bank));
        // The button with task_publish_next_tip21's text confirms the picked bank.
        tap(viewWithText(banks.getWindow().getDecorView(), banks.getString(R.string.task_publish_next_tip21)));
        giveBack(banks, bind);
        type(bind, R.id.et_bank_card_num, number);
        tap(bind, R.id.v_city);
        // The city picker opens as a dialog and is confirmed with what it shows first.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        type(bind, R.id.et_sub_bank, "南山支行");
        tap(bind, R.id.tv_ok);
    }

    public static void addCard() {
        JsonObject card = new JsonObject();
        // The same bank and number that the first test binds through the form.
        card.addProperty("id", "77");
        card.addProperty("userId", "1");
        card.addProperty("bankName", "招商银行");
        card.addProperty("bankCardNumber", "6222021234567890");
        server.store.table("bank_cards").add(card);
    }

    @Test
    public void theBalanceShowsAndACardIsAddedAfterThePayPassword() {
        MyWalletActivity wallet = wallet();
        // On failure the message is the whole screen text.
        assertTrue(shown(wallet), shown(wallet).contains("可提现余额：1280.50"));

        tap(wallet, R.id.ll_band_card);
        Activity verify = next(wallet);
        assertTrue(verify instanceof VerifyWalletPasswordActivity);
        type(verify, R.id.et_pwd, "654321");
        settle();
        // A wrong pay password keeps the user on the verify screen.
        assertEquals("支付密码错误", toast());
        type(verify, R.id.et_pwd, "123456");
        settle();
        Activity bind = next(verify);
        assertTrue(bind instanceof BindBankActivity);

        tap(bind, R.id.tv_ok);
        // Confirming an empty form names the missing account holder first.
        assertEquals(bind.getString(R.string.bind_bank_user_name_hint2), toast());
        fillCard(bind, "招商银行", "6222021234567890");
        assertEquals(bind.getString(R.string.bind_bank_success_hint), toast());
        JsonObject card = server.store.find("bank_cards", "userId", "1");
        assertEquals("招商银行", card.get("bankName").getAsString());
        assertEquals("6222021234567890", card.get("bankCardNumber").getAsString());
        // Lets the wallet reload so its bound-card count shows 1.
        settle();
        assertTrue(shown(wallet), shown(wallet).contains("已绑定 1 张银行卡"));
    }

    @Test
    public void aWithdrawalTakesMoneyAndFeeOnceADayAndShowsInTheRecords() {
        addCard();
        MyWalletActivity wallet = wallet();
        tap(wallet, R.id.ll_withdraw);
        Activity withdraw = next(wallet);
        // The withdrawal screen states a 2% fee.
        assertTrue(shown(withdraw), shown(withdraw).contains("手续费 2%"));
        View amount = withdraw.findViewById(R.id.et_money); // keys typed into the amount: a letter is not taken
        // A digit key, then a letter key: only the 5 reaches the field.
        for (int key : new int[] {KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_O}) {
            amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("5", ((TextView) amount).getText().toString());
        type(withdraw, R.id.et_money, "20");
        tap(withdraw, R.id.tv_commit);
        // An amount of 20 is refused with withdraw_tip20.
        assertEquals(withdraw.getString(R.string.withdraw_tip20), toast());
        type(withdraw, R.id.et_money, "1260");
        // 1260 plus its 2% fee is 1285.20, above the 1280.50 balance, so commit is off.
        assertFalse(withdraw.findViewById(R.id.tv_commit).isEnabled());
        // 1255.39 × 1.02 = 1280.4978 fits in 1280.50, while 1255.40 × 1.02 = 1280.508 does not, so
        // 1255.39 is the largest amount in cents.
        tap(withdraw, R.id.tv_all_withdraw); // the most that the balance pays with its 2% fee
        assertEquals("1255.39", ((TextView) withdraw.findViewById(R.id.et_money)).getText().toString());
        tap(withdraw, R.id.tv_commit);
        Activity validate = next(withdraw);
        type(validate, R.id.et_pwd, "123456");
        settle();
        assertEquals(WithdrawSuccessActivity.class.getName(), nextScreen(validate));
        // The amount and its fee take the whole balance, as the bills' -1280.50 confirms.
        assertEquals("0.00", server.store.user("1").get("userMoney").getAsString());

        settle();
        tap(wallet, R.id.ll_withdraw);
        // A second withdrawal on the same day is refused from the wallet itself.
        assertEquals(wallet.getString(R.string.my_wallet_today_count_tip), toast());
        tap(wallet, R.id.ll_withdraw_record);
        String records = shown(next(wallet));
        assertTrue(records, records.contains("1255.39"));
        tap(wallet, R.id.ll_bills);
        String bills = shown(next(wallet));
        assertTrue(bills, bills.contains("提现") && bills.contains("-1280.50"));
    }

    @Test
    public void theBoundCardIsChangedThenUnboundWithThePayPassword() {
        addCard();
        MyWalletActivity wallet = wallet();
        tap(wallet, R.id.ll_band_card);
        Activity bank = next(wallet);
        assertTrue(shown(bank), shown(bank).contains("招商银行"));

        // The text with title_tip's string opens a popup menu with the change and unbind items.
        tap(viewWithText(bank.getWindow().getDecorView(), bank.getString(R.string.title_tip)));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_change_bankcard));
        Activity verify = next(bank);
        type(verify, R.id.et_pwd, "123456");
        settle();
        Activity bind = next(verify);
        fillCard(bind, "中国工商银行", "6212261234567001");
        assertEquals(bind.getString(R.string.change_bank_success_hint), toast());
        JsonObject card = server.store.find("bank_cards", "userId", "1");
        assertEquals("中国工商银行", card.get("bankName").getAsString());
        assertTrue(shown(bank), shown(bank).contains("中国工商银行"));
        // The tail shows the last four digits of the logged-in phone, 13800000001.
        assertEquals("手机尾号0001", ((TextView) bank.findViewById(R.id.tv_phone_tip)).getText().toString());

        tap(viewWithText(bank.getWindow().getDecorView(), bank.getString(R.string.title_tip)));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_unbind_bankcard));
        verify = next(bank);
        type(verify, R.id.et_pwd, "123456");
        settle();
        assertEquals(verify.getString(R.string.unbind_success), toast());
        // The stored card is gone and the screen returns the unbind_card extra to its caller.
        assertEquals(null, server.store.find("bank_cards", "userId", "1"));
        assertEquals("unbind_card", shadowOf(verify).getResultIntent().getStringExtra("unbind_card"));
    }

    @Test
    public void aRefusedWithdrawalsLinkShowsTheCardScreenEmptyWithItsAddButtonWhenNoCardIsBound() {
        // A status "4" withdrawal with a reason, which the records list shows with the
        // withdraw_tip8 link.
        JsonObject row = new JsonObject();
        row.addProperty("userId", "1");
        row.addProperty("date", "2020-01-05");
        row.addProperty("operatTime", "2020-01-05 10:00");
        row.addProperty("bank", "招商银行 6222021234567890");
        row.addProperty("money", "100.00");
        row.addProperty("status", "4");
        row.addProperty("reason", "户名与卡号不符");
        server.store.table("withdrawals").add(row);
        MyWalletActivity wallet = wallet();
        tap(wallet, R.id.ll_withdraw_record);
        Activity records = next(wallet);
        // tapText returns false when no view shows the text; the screen text is the failure
        // message.
        assertTrue(shown(records), tapText(records.getWindow().getDecorView(), records.getString(R.string.withdraw_tip8)));
        Activity bank = next(records);
        // resetUser left no card, so the card screen shows its empty text and the add button.
        assertTrue(shown(bank), shown(bank).contains(bank.getString(R.string.acc_lbl_empty)) && shown(bank).contains(bank.getString(R.string.acc_lbl_tv_add)));
    }

    @Test
    public void commissionAndWalletDetailsListTheMoneyLog() {
        login();
        MainActivity main = open(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        settle();
        tap(main, R.id.v_my_commission);
        Activity commission = next(main);
        // Both tabs are laid out: sales commissions (type 1), then live commissions (type 2).
        String text = shown(commission);
        // +12.50 comes before +8.00 and appears only once, so the sales tab lists only its own
        // type.
        assertTrue(text, text.indexOf("+12.50") < text.indexOf("+8.00") && text.indexOf("+12.50") == text.lastIndexOf("+12.50"));

        // The orphan wallet details: the whole money log, then the (empty) withdrawal records.
        Activity details = open(WalletDetailsActivity.class, WalletDetailsActivity.newIntent(main, 0));
        text = shown(details);
        assertTrue(text, text.contains("+12.50") && text.contains("+8.00") && text.contains(details.getString(R.string.acc_lbl_view_empty)));
    }

    @Test
    public void aBillsPageLoadedOfflineIsAddedOnceTheNetworkIsBack() {
        // Twenty withdrawals on twenty days fill the first bills page, pushing the seeded +12.50
        // onto the second.
        for (int day = 1; day <= 20; day++) { // 20 withdrawals on 20 days: the first page; the older log is on the second
            JsonObject row = new JsonObject();
            row.addProperty("userId", "1");
            row.addProperty("type", "4");
            row.addProperty("addTime", String.format("2020-01-%02d", day));
            row.addProperty("addHour", "10:00");
            // Day 1 gives "-1.01" up to day 20 giving "-1.20", each amount unique.
            row.addProperty("changeUserMoney", String.format("-1.%02d", day));
            row.addProperty("changeTitle", "提现");
            server.store.table("account_log").add(row);
        }
        MyWalletActivity wallet = wallet();
        tap(wallet, R.id.ll_bills);
        Activity bills = next(wallet);
        ConnectivityManager connectivity = (ConnectivityManager) bills.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The next page is asked for while offline, so it fails and shows no_net_tip.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView list = (RecyclerView) bills.findViewById(R.id.rv_details);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        View pull = bills.findViewById(R.id.pv_details); // pulling up at the list's end
        // A touch at x 100 going down at y 300, moving to 250 then 0, and lifting: a 300-pixel
        // pull up at the end of the list.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 100, move[1], 0));
        }
        // Advances the main looper 400 ms so delayed work from the pull runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        settle();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, tapping the no_net_tip text loads the page again.
        assertTrue(shown(bills), tapText(bills.getWindow().getDecorView(), bills.getString(R.string.no_net_tip)));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        String text = shown(bills);
        // +12.50 only appears once the second page is added.
        assertTrue(text, text.contains("+12.50"));
    }

    @Test
    public void anSmsCodeVerifiesTheIdentityBeforeBinding() {
        login();
        Activity auth = open(AuthenticationActivity.class, AuthenticationActivity.createIntent(RuntimeEnvironment.getApplication(), false));
        tap(auth, R.id.tv_send_code);
        // Reads the first stored code for the phone, which the typed wrong code is built to differ
        // from.
        String code = server.store.find("sms_codes", "mobile", "13800000001").get("code").getAsString();
        type(auth, R.id.et_code, "0000".equals(code) ? "1111" : "0000");
        tap(auth, R.id.tv_commit);
        assertEquals("验证码错误", toast());
        // A fresh code is requested before the right one is typed.
        tap(auth, R.id.tv_send_code);
        type(auth, R.id.et_code, server.store.find("sms_codes", "mobile", "13800000001").get("code").getAsString());
        tap(auth, R.id.tv_commit);
        assertEquals(auth.getString(R.string.withdraw_auth_verify_success), toast());
        assertEquals(BindBankActivity.class.getName(), nextScreen(auth));
    }

    @Test
    public void onlyAShopkeeperWithdrawsTheOthersAreOfferedTheUpgrade() {
        // User 2 signs in with the phone ending 0002, a user the wallet offers the upgrade to
        // instead of the withdrawal.
        MyWalletActivity wallet = wallet("13800000002");
        tap(wallet, R.id.ll_withdraw);
        // The dialog is read through the activity's upgradeDialog field.
        assertTrue(wallet.upgradeDialog.isShowing());
        tap(wallet.upgradeDialog.findViewById(R.id.tv_upgrade_shopkeeper));
        assertEquals(UpgradeCenterActivity.class.getName(), nextScreen(wallet));
    }

    /** The card binding screen, opened from the wallet with the pay password of a user with no card. */
    private Activity bindCardScreen() {
        MyWalletActivity wallet = wallet();
        tap(wallet, R.id.ll_band_card);
        Activity verify = next(wallet);
        type(verify, R.id.et_pwd, "123456");
        settle();
        // The screen after the correct password is the bind-card form.
        return next(verify);
    }

    @Test
    public void theConfirmButtonIsOnWhenTheBankIsPickedLast() {
        Activity bind = bindCardScreen();
        type(bind, R.id.et_user_name, "王花花");
        type(bind, R.id.et_bank_card_num, "6222021234567890");
        tap(bind, R.id.v_city);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        type(bind, R.id.et_sub_bank, "南山支行");
        // Everything but the bank is filled, so confirm stays off.
        assertFalse(bind.findViewById(R.id.tv_ok).isEnabled());
        tap(bind, R.id.v_bank_name);
        Activity banks = next(bind);
        tap(viewWithText(banks.getWindow().getDecorView(), "招商银行"));
        tap(viewWithText(banks.getWindow().getDecorView(), banks.getString(R.string.task_publish_next_tip21)));
        giveBack(banks, bind);
        // Picking the bank last turns confirm on.
        assertTrue(bind.findViewById(R.id.tv_ok).isEnabled());
    }

    @Test
    public void theBankListOpenedAgainMarksAndReturnsTheBankTappedLast() {
        Activity bind = bindCardScreen();
        tap(bind, R.id.v_bank_name);
        Activity banks = next(bind);
        tap(viewWithText(banks.getWindow().getDecorView(), "招商银行"));
        tap(viewWithText(banks.getWindow().getDecorView(), banks.getString(R.string.task_publish_next_tip21)));
        giveBack(banks, bind);

        tap(bind, R.id.v_bank_name); // opens with 招商银行 marked
        banks = next(bind);
        View list = banks.getWindow().getDecorView();
        assertTrue(viewWithText(list, "招商银行").isSelected());
        tap(viewWithText(list, "中国工商银行"));
        // Only one bank is marked at a time: tapping another moves the mark.
        assertTrue(viewWithText(list, "中国工商银行").isSelected());
        assertFalse(viewWithText(list, "招商银行").isSelected());
        tap(viewWithText(list, "招商银行")); // changed back
        assertFalse(viewWithText(list, "中国工商银行").isSelected());
        tap(viewWithText(list, banks.getString(R.string.task_publish_next_tip21)));
        giveBack(banks, bind);
        // The bank tapped last is the one returned to the form.
        assertEquals("招商银行", ((TextView) bind.findViewById(R.id.tv_bank_name)).getText().toString());
    }
}
