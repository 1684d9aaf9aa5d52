/*
 * Drives the cashier screens against the in-memory server store as user 2, checking what the
 * screens show or toast and what the stored rows hold afterwards. Each test starts with member(),
 * which writes the pay password into the stored user and then logs in. Tests edit rows further,
 * such as the rank or an order's status, before tapping, so the server answers the case they set
 * up. Money is compared as BigDecimal built from the stored strings.
 */
package com.zalravex.app.business.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import com.melrifen.base.util.Md5Utils;
import com.zalravex.app.AppTest;
import com.zalravex.app.R;
import com.zalravex.app.business.charge.ChargeActivity;
import com.zalravex.app.business.my_wallet.withdraw_deposit.WithdrawSuccessActivity;
import com.zalravex.app.business.pay.WalletValidateActivity;
import com.zalravex.app.business.upgrade_center.UpgradeCenterActivity;

import org.junit.Test;

/** Money jobs: the shopkeeper upgrade and its cashier, recharging, and the cashier's unpaid and refused payments. */
public class MallUpgradeTest extends AppTest {

    /** User 2 (a member, balance 356.00) with the pay password 123456 set in the account area. */
    static JsonObject member() {
        // The tests use the returned object as the stored row itself: a later addProperty on it
        // changes what the server answers, and reading it after a payment shows the server's
        // update.
        JsonObject user = server.store.user("2");
        // Stored as the MD5 of the digits, so the six digits typed on a pay screen match it.
        user.addProperty("payPassword", Md5Utils.md5("123456"));
        // With setPayPsw true the cashier asks for the password directly instead of opening the
        // set-password flow.
        user.addProperty("setPayPsw", true);
        // Logging in comes after the store edits, so the session starts with the password already
        // set.
        login("13800000002", "abc123");
        return user;
    }

    @Test
    public void upgradeToShopkeeperPayingFromTheWallet() {
        JsonObject user = member();
        // Rank 1 makes the centre offer the upgrade; a wallet payment raises it to 2.
        user.addProperty("userRank", 1);
        String before = user.get("userMoney").getAsString();
        Activity centre = open(UpgradeCenterActivity.class, UpgradeCenterActivity.createIntent(MallCartOrderTest.application(), false));
        assertTrue(shown(centre).contains("已有1人成为店主"));
        tap(centre, R.id.btn_open_upgrade);
        Activity pay = next(centre);
        // The three-month package is cheaper than three single months: 3 × 99.00 = 297.00, and
        // 297.00 − 268.00 gives the 29.00 shown as saved.
        assertTrue(shown(pay).contains("1个月\n99.00元\n3个月\n268.00元\n立省29.00元"));
        tap(pay, R.id.tv_confirm);
        Activity validate = next(pay);
        type(validate, R.id.et_pwd, "123456");
        // Lets the payment request started by the sixth digit finish before the store is read.
        settle();
        assertEquals(validate.getString(R.string.pay_wallet_tip3), toast());
        // BigDecimal.equals also compares scale: with a balance of 356.00, 356.00 − 99 is 257.00,
        // so the store must keep the new balance with two decimals.
        assertEquals(new BigDecimal(before).subtract(new BigDecimal("99")), new BigDecimal(user.get("userMoney").getAsString()));
        assertEquals(2, user.get("userRank").getAsInt());
        // Each back hands the finished screen's result to its caller, so the centre reloads and
        // shows the shopkeeper's expiry line.
        MallCartOrderTest.back(pay, validate);
        MallCartOrderTest.back(centre, pay);
        assertTrue(shown(centre).contains("店主有效期至"));
    }

    @Test
    public void aRefusedAlipaySignLeavesTheUpgradeConfirmButtonForAnotherTry() {
        JsonObject user = member();
        user.addProperty("userRank", 1);
        Activity centre = open(UpgradeCenterActivity.class, UpgradeCenterActivity.createIntent(MallCartOrderTest.application(), false));
        tap(centre, R.id.btn_open_upgrade);
        Activity pay = next(centre);
        assertTrue(tapText(pay.getWindow().getDecorView(), "支付宝支付"));
        // The pay screen's intent carries the orderId of the pay order the upgrade created;
        // marking that row paid makes the server refuse the Alipay sign request.
        server.store.find("pay_orders", "orderId", pay.getIntent().getStringExtra("orderId")).addProperty("payStatus", "1"); // meanwhile paid on another phone
        tap(pay, R.id.tv_confirm);
        // The toast text is the failure message, so a mismatch shows what was actually toasted.
        assertTrue(toast(), toast().contains("订单已支付"));
        // After the refusal the latest dialog is closed and the confirm button is enabled again.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(pay.findViewById(R.id.tv_confirm).isEnabled());
    }

    @Test
    public void aPackageAboveTheBalancePaysWithTheHighlightedWayNotTheWallet() {
        JsonObject user = member();
        user.addProperty("userRank", 1);
        Activity centre = open(UpgradeCenterActivity.class, UpgradeCenterActivity.createIntent(MallCartOrderTest.application(), false));
        tap(centre, R.id.btn_open_upgrade);
        Activity pay = next(centre);
        // The 998.00 package is above the 356.00 balance, so Alipay becomes the selected way.
        assertTrue(tapText(pay.getWindow().getDecorView(), "12个月")); // 998.00, above the balance
        assertTrue(MallCartOrderTest.find(pay.getWindow().getDecorView(), "支付宝支付").isSelected());
        // Tapping the greyed wallet option changes nothing: Alipay stays selected.
        assertTrue(tapText(pay.getWindow().getDecorView(), "余额支付")); // greyed out now
        assertTrue(MallCartOrderTest.find(pay.getWindow().getDecorView(), "支付宝支付").isSelected());
        assertFalse(MallCartOrderTest.find(pay.getWindow().getDecorView(), "余额支付").isSelected());
        tap(pay, R.id.tv_confirm);
        // No next screen means no WalletValidateActivity was opened for a wallet payment.
        assertEquals(null, nextScreen(pay)); // no wallet payment
        assertEquals(pay.getString(R.string.pay_wallet_tip4), toast()); // Alipay's answer: unpaid
    }

    @Test
    public void aRechargeGoesToTheCashierAndStaysUnpaidWithoutAPayApp() {
        JsonObject user = member();
        String before = user.get("userMoney").getAsString();
        Activity charge = open(ChargeActivity.class);
        // An amount of 6000 is refused with charge_tip11 once the field is tapped.
        type(charge, R.id.et_money, "6000");
        tap(charge, R.id.et_money);
        assertEquals(charge.getString(R.string.charge_tip11), toast());
        // tv_two picks the preset amount the cashier then shows as 20.00.
        tap(charge, R.id.tv_two);
        tap(charge, R.id.tv_confirm);
        Activity pay = next(charge);
        assertTrue(shown(pay).contains("20.00"));
        // WeChat is tapped first, then Alipay, so Alipay ends up as the chosen way.
        tap(pay, R.id.ll_wx);
        tap(pay, R.id.ll_pay_alipay);
        tap(pay, R.id.tv_pay);
        assertEquals(pay.getString(R.string.pay_wallet_tip4), toast());
        // The recharge row stays at payStatus "0" and the balance is unchanged.
        assertEquals("0", server.store.find("pay_orders", "type", "recharge").get("payStatus").getAsString());
        assertEquals(before, user.get("userMoney").getAsString());
    }

    @Test
    public void aWrongPayPasswordLeavesTheOrderUnpaid() {
        JsonObject user = member();
        String before = user.get("userMoney").getAsString();
        // An unpaid goods order at status 2 for 59.00 with no goods lines, enough for the cashier
        // to load it.
        server.store.table("orders").add(new com.google.gson.JsonParser().parse("{orderId:'8001',orderSn:'SO8001',userId:'2',supId:'1',status:2,"
                + "orderAmount:'59.00',goods:[]}").getAsJsonObject());
        Activity pay = open(com.zalravex.app.business.pay.PayActivity.class,
                com.zalravex.app.business.pay.PayActivity.createIntent(MallCartOrderTest.application(), "8001", "goods"));
        // A password other than 123456 is refused by the server.
        type(pay, R.id.et_pwd, "654321");
        settle();
        assertTrue(toast().contains("支付密码错误"));
        // The password field is emptied so another six digits can be typed.
        assertEquals("", ((android.widget.TextView) pay.findViewById(R.id.et_pwd)).getText().toString());
        // The order keeps status 2 and the balance is untouched.
        assertEquals(2, server.store.find("orders", "orderId", "8001").get("status").getAsInt());
        assertEquals(before, user.get("userMoney").getAsString());
    }

    @Test
    public void aRefusedAlipayOrderLeavesThePayButtonForAnotherTry() {
        member();
        server.store.table("orders").add(new com.google.gson.JsonParser().parse("{orderId:'8002',orderSn:'SO8002',userId:'2',supId:'1',status:2,"
                + "orderAmount:'59.00',goods:[]}").getAsJsonObject());
        Activity pay = open(com.zalravex.app.business.pay.PayActivity.class,
                com.zalravex.app.business.pay.PayActivity.createIntent(MallCartOrderTest.application(), "8002", "goods"));
        tap(pay, R.id.ll_wx);
        tap(pay, R.id.ll_pay_alipay);
        // Status 6 is set after the way is picked but before paying, so the server refuses the pay
        // request.
        server.store.find("orders", "orderId", "8002").addProperty("status", 6); // meanwhile cancelled on another phone
        tap(pay, R.id.tv_pay);
        assertTrue(toast(), toast().contains("订单已支付或已关闭"));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(pay.findViewById(R.id.tv_pay).isEnabled());
    }

    @Test
    public void confirmAWithdrawalWithThePayPassword() {
        JsonObject user = member();
        String before = user.get("userMoney").getAsString();
        JsonObject card = new JsonObject();
        card.addProperty("id", "7001");
        card.addProperty("userId", "2");
        card.addProperty("bankName", "中国工商银行");
        card.addProperty("bankCardNumber", "6222020000001234");
        // Card 7001 is the one the withdraw intent names below.
        server.store.table("bank_cards").add(card);
        Activity validate = open(WalletValidateActivity.class,
                WalletValidateActivity.buildWithdrawIntent(MallCartOrderTest.application(), 1, "7001", "20"));
        type(validate, R.id.et_pwd, "123456");
        settle();
        // An amount of 20 is refused with withdraw_tip20.
        assertEquals(validate.getString(R.string.withdraw_tip20), toast());
        validate = open(WalletValidateActivity.class,
                WalletValidateActivity.buildWithdrawIntent(MallCartOrderTest.application(), 1, "7001", "50"));
        type(validate, R.id.et_pwd, "123456");
        settle();
        assertEquals(WithdrawSuccessActivity.class.getName(), nextScreen(validate));
        // The check uses ≤ rather than equality, so a fee taken on top of the 50 still passes.
        assertTrue(new BigDecimal(user.get("userMoney").getAsString()).compareTo(new BigDecimal(before).subtract(new BigDecimal("50"))) <= 0);
    }
}
