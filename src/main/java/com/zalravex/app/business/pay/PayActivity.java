/*
 * Runs a checkout screen for one order. onCreate reads the order id and pay type, builds the views
 * and sends the cashier request. The cashier response decides which of the wallet, WeChat and
 * Alipay rows appear, and which one is preselected. The cashier panel (llCashier) and the pay-way
 * panel (llPayWay) share one selection, kept in the selected flags of tvPayByWallet, tvPayByWx and
 * tvPayByAlipay. onClick and onSuccess read these flags to decide which sign request to send or
 * which sign result to parse. A payment finishes through the wallet result in onSuccess or through
 * a TaskPublishEvent from EventBus, and either one closes the screen on success.
 */
package com.zalravex.app.business.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.Md5Utils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.mall.order.OrderListActivity;
import com.zalravex.app.business.set_pay_password.widget.PwdEditText;
import com.zalravex.app.business.task_publish.api.TaskPublishEvent;
import com.zalravex.app.common.api.PayApi;
import com.zalravex.app.common.pay.PayManager;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.pay.cashier.CommonCashierPayData;
import com.zalravex.app.model.pay.cashier.CommonCashierPayItem;
import com.zalravex.app.model.pay.cashier.CommonOrderInfoData;
import com.zalravex.app.model.pay.cashier.PaymentData;
import com.zalravex.app.model.pay.cashier.task.TaskCashierPayData;
import com.zalravex.app.model.pay.cashier.task.TaskCashierPayItem;
import com.zalravex.app.model.pay.pay_sign.AliPaySignData;
import com.zalravex.app.model.pay.pay_sign.WXPaySignData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收银台页面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys are shared by the launch intent and the saved-instance bundle, so onCreate can
     * read orderId and payType from either source and onSaveInstanceState writes them back under
     * the same names.
     */
    private static final String EXTRA_ORDER_ID = "orderId";
    private static final String EXTRA_PAY_TYPE = "type";

    /**
     * The cashier panel that shows the chosen method and the amount. It is visible whenever
     * llPayWay is hidden: the summary rows swap to the pay-way panel, and picking a method there
     * or tapping ivPayBack swaps back.
     */
    View llCashier;

    TextView tvMoney;
    TextView tvPay;
    private TextView tvActionTip;
    private ImageView ivBack;
    /**
     * The summary rows of the cashier panel. initViews hides all of them, and preselectPayWay and
     * the pay-way clicks then show at most one of llWallet, llWx and llAlipay together with its
     * divider.
     */
    private LinearLayout llWallet;
    private TextView tvWallet;
    private LinearLayout llWx;
    private TextView tvWx;
    private LinearLayout llAlipay;
    private TextView tvAlipay;
    /**
     * Shown only when the wallet is the chosen method. tvPay is hidden at the same time, so a
     * wallet payment starts from this password input and its PayPwdInputListener, not from the pay
     * button.
     */
    PwdEditText pwdEditText;

    /**
     * Created in onCreate, and every request method recreates it if it is null. Each request
     * passes httpCallback, and the overridden onSuccess tells the results apart by task id.
     */
    private PayApi paymentRequester;

    /**
     * Starts empty rather than null, so the empty checks in onSaveInstanceState and the request
     * calls never see a null before onCreate fills it.
     */
    private String orderId = "";

    private int checkedPayId = 0;
    /**
     * moneyText holds the order price string from the cashier response, defaulting to "0.00" when
     * empty, and money holds its rounded double. money is compared with the balance and formatted
     * through cashier_title_tip4 for the wallet, while moneyText is appended raw after
     * task_manage_tip16 for WeChat and Alipay.
     */
    double money = 0;
    String moneyText = "0.00";

    private View lineWallet, lineAli, lineWx;

    /**
     * 创建消息处理Handler
     */
    Handler handler4 = new Handler(new PayMessageCallback(this));
    /**
     * Passed through Md5Utils.md5 by payByWallet, and cleared together with the input after a
     * failed wallet payment.
     */
    String pwd;
    /**
     * Built by showProgressDialog when the pay button is tapped. It is dismissed by
     * restorePayButton, by the TaskPublishEvent handler, by a successful wallet payment and by
     * onDestroy.
     */
    Dialog progressDialog;
    /**
     * 余额支付ly
     */
    private LinearLayout llPayWallet;
    //钱包
    TextView tvPayByWallet;
    /**
     * 微信支付
     */
    private LinearLayout llPayWx;
    //微信
    private TextView tvPayByWx;
    /**
     * 支付宝支付
     */
    private LinearLayout llPayAlipay;
    //支付宝
    private TextView tvPayByAlipay;
    /**
     * 钱包支付提示
     */
    private TextView tvWalletTip;
    /**
     * Dividers paired with the pay-way rows. The payment loops in the cashier handlers show each
     * divider together with its row.
     */
    private View linePayWallet, linePayAli, linePayWx;
    /**
     * The pay-way chooser, hidden at start. Any summary row opens it, and choosing a method or
     * tapping ivPayBack hides it again and shows llCashier.
     */
    View llPayWay;

    private ImageView ivPayBack;


    /**
     * The type string picks both the title and the cashier parser. For example, "task", "fans",
     * "rp", "recharge" and "goods" each get their own title and are parsed, while "join" gets the
     * fallback title cashier_title_tip14, and handleCashierResult ignores its response, so no
     * payment row ever appears.
     */
    public static Intent createIntent(Context context, String orderId, String type) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_PAY_TYPE, type);
        return intent;
    }

    /**
     * 付款类型
     */
    String payType = "";

    /**
     * 请求收银台数据
     */
    private void requestCashier() {
        if (paymentRequester == null) {
            paymentRequester = new PayApi(PayActivity.this, instanceTag);
        }
        // The shared loading dialog is dismissed in onFinish, which runs for every task, so a
        // failed cashier request also clears it.
        LoadingDialogManager.getInstance().showLoading(this);
        paymentRequester.cashier(LoginManager.getInstance().getUserId(), orderId, payType, httpCallback);
    }


    /**
     * Picks the parser by payType: "task" is read as TaskCashierPayData and the four other known
     * types as CommonCashierPayData. A null response or any other payType leaves every payment row
     * hidden and the pay button disabled.
     */
    private void handleCashierResult(OKResponseResult response) {
        if (response != null) {
            if ("task".equals(payType)) {//任务状态
                handleTaskCashierResult(response);
            } else if ("fans".equals(payType)) {//抢粉丝
                handleCommonCashierResult(response);
            } else if ("rp".equals(payType)) {//红包
                handleCommonCashierResult(response);
            } else if ("recharge".equals(payType)) {//充值
                handleCommonCashierResult(response);
            } else if ("goods".equals(payType)) {//商品
                handleCommonCashierResult(response);
            }

        }
    }

    /**
     * Chooses the first method shown. The wallet is chosen when the balance is at least the price
     * and the wallet was offered; otherwise WeChat if offered, otherwise Alipay if offered. This
     * must run after the payment loop has set the enabled flags. If neither WeChat nor Alipay is
     * enabled in the fallback branch, no summary row is shown and tvPay stays disabled as
     * initViews left it.
     */
    private void preselectPayWay(String userMoney) {
        // A missing balance counts as zero. For example, with an empty balance and a price of
        // "0.00", 0 >= 0 holds, so the wallet branch still runs if the wallet is enabled.
        if (userMoney == null || "".equals(userMoney)) {
            userMoney = "0.00";
        }
        if (CommonUtils.toRoundedDouble(userMoney) >= money && walletEnabled) {
            llWallet.setVisibility(View.VISIBLE);
            lineWallet.setVisibility(View.VISIBLE);
            // The cashier-panel wallet row shows the balance from this response. The pay-way
            // wallet row keeps the session balance that initPayWayViews wrote.
            tvWallet.setText(getString(R.string.cashier_title_tip5, CommonUtils.formatWithoutDecimals(CommonUtils.toRoundedDouble(userMoney) + "")));
            pwdEditText.setVisibility(View.VISIBLE);
            //选中钱包
            llWx.setVisibility(View.GONE);
            lineWx.setVisibility(View.GONE);
            // In wallet mode the pay button is hidden and disabled. The payment is then driven by
            // the password input, which is focused after a delay below.
            tvPay.setVisibility(View.GONE);
            llAlipay.setVisibility(View.GONE);
            lineAli.setVisibility(View.GONE);
            checkedPayId = R.id.ll_pay_wx;

            tvPayByAlipay.setSelected(false);
            tvPayByWx.setSelected(false);
            tvPayByWallet.setSelected(true);
            tvPay.setEnabled(false);

            // The pay-way wallet row can only be tapped when the balance covers the price. The
            // else branch turns clicking off again.
            llPayWallet.setClickable(true);

            tvMoney.setText(getString(R.string.cashier_title_tip4, money));
            showPwdInputDelayed();
        } else {
            //选中微信／支付宝
            llWallet.setVisibility(View.GONE);
            lineWallet.setVisibility(View.GONE);
            pwdEditText.setVisibility(View.GONE);
            if (wxEnabled) {
                llAlipay.setVisibility(View.GONE);
                lineAli.setVisibility(View.GONE);
                llWx.setVisibility(View.VISIBLE);
                lineWx.setVisibility(View.VISIBLE);
                tvPay.setVisibility(View.VISIBLE);
                checkedPayId = R.id.ll_pay_wx;

                tvPayByAlipay.setSelected(false);
                tvPayByWx.setSelected(true);
                tvPayByWallet.setSelected(false);
                tvPay.setEnabled(true);
            } else if (alipayEnabled) {
                llAlipay.setVisibility(View.VISIBLE);
                lineAli.setVisibility(View.VISIBLE);
                llWx.setVisibility(View.GONE);
                lineWx.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                checkedPayId = R.id.ll_pay_alipay;

                tvPayByAlipay.setSelected(true);
                tvPayByWx.setSelected(false);
                tvPayByWallet.setSelected(false);
                tvPay.setEnabled(true);
            }

            // When the wallet cannot be used, its pay-way row is greyed: the tip is shown, the
            // text color is dimmed, the selector drawable is removed and clicks are disabled. This
            // overrides the active styling that the payment loop applies whenever pay id 1 is
            // listed.
            tvWalletTip.setVisibility(View.VISIBLE);
            tvPayByWallet.setTextColor(getResources().getColor(R.color.text_color_2));
            tvPayByWallet.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            llPayWallet.setClickable(false);
            // The amount here is the raw response string, not the rounded double that the wallet
            // branch formats.
            tvMoney.setText(getString(R.string.task_manage_tip16) + moneyText);
        }
    }

    /**
     * 初始化收银台视图
     */
    private void initViews() {
        // The screen draws its own back buttons (iv_back, iv_pay_back), so the action bar is
        // hidden when a helper exists.
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvActionTip = (TextView) findViewById(R.id.tv_action_tip);
        ivBack = (ImageView) findViewById(R.id.iv_back);

        llWallet = (LinearLayout) findViewById(R.id.ll_wallet);
        tvWallet = (TextView) findViewById(R.id.tv_wallet);

        llAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
        tvAlipay = (TextView) findViewById(R.id.tv_alipay);

        llWx = (LinearLayout) findViewById(R.id.ll_wx);
        tvWx = (TextView) findViewById(R.id.tv_wx);

        llAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
        tvAlipay = (TextView) findViewById(R.id.tv_alipay);

        lineWallet = findViewById(R.id.line_wallet);
        lineAli = findViewById(R.id.line_ali);
        lineWx = findViewById(R.id.line_wx);

        llCashier = findViewById(R.id.ll_cashier);

        // Each summary row opens the pay-way panel with its own method marked as selected.
        llWallet.setOnClickListener(this);
        llWx.setOnClickListener(this);
        llAlipay.setOnClickListener(this);

        // Starting state before any response: the cashier panel is visible, every summary row and
        // divider is hidden, and the pay button is disabled.
        llCashier.setVisibility(View.VISIBLE);
        llWallet.setVisibility(View.GONE);
        llWx.setVisibility(View.GONE);
        llAlipay.setVisibility(View.GONE);
        lineAli.setVisibility(View.GONE);
        lineWx.setVisibility(View.GONE);
        lineWallet.setVisibility(View.GONE);

        tvPay.setEnabled(false);

        tvPay.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        pwdEditText = (PwdEditText) findViewById(R.id.et_pwd);
        // The listener holds this activity so that finishing the password input can act on it.
        pwdEditText.setOnInputFinishListener(new PayPwdInputListener(this));

        // The pay-way panel views are looked up here, before the cashier request is sent. The
        // response handlers and preselectPayWay write to them, so this must stay ahead of
        // requestCashier.
        initPayWayViews();


        // Sets the title line by payType. Any unknown value, including an empty type, falls back
        // to cashier_title_tip14.
        if ("task".equals(payType)) {//任务状态
            tvActionTip.setText(getString(R.string.cashier_title_tip3));
        } else if ("fans".equals(payType)) {//抢粉丝
            tvActionTip.setText(getString(R.string.cashier_title_tip2));
        } else if ("rp".equals(payType)) {//红包
            tvActionTip.setText(getString(R.string.cashier_title_tip1));
        } else if ("recharge".equals(payType)) {//充值
            tvActionTip.setText(getString(R.string.cashier_title_tip13));
        } else if ("goods".equals(payType)) {//商品
            tvActionTip.setText(getString(R.string.cashier_title_tip19));
        } else {
            tvActionTip.setText(getString(R.string.cashier_title_tip14));
        }
    }


    /**
     * These flags start false and are only set to true by the payment loops, one per offered pay
     * id. preselectPayWay reads them to decide which method may be preselected.
     */
    private boolean walletEnabled = false;
    private boolean wxEnabled = false;
    private boolean alipayEnabled = false;

    /**
     * 处理收银台返回结果
     *
     * @param response
     */
    private void handleCommonCashierResult(OKResponseResult response) {
        // The cast relies on the cashier request returning this model for non-task types. A null
        // or unsuccessful result only shows load_data_fail, and the rows stay hidden.
        CommonCashierPayData result = (CommonCashierPayData) response.resultObj;
        if (result != null && result.isSuccess()) {//请求成功得到返回结果
            CommonCashierPayItem item = result.getData();
            if (item == null) {
                showShortToast(getString(R.string.load_no_more_data));
            } else {

                ArrayList<PaymentData> payments = item.getPayment();
                // A null or empty payment list shows the no-data toast and leaves every flag
                // false, so nothing is preselected.
                if (payments != null && payments.size() >= 1) {

                    for (PaymentData paymentData : payments) {
                        // Pay id 3 maps to the Alipay row, 1 to the wallet row and 5 to the WeChat
                        // row, and other ids are ignored. The checks are independent, so list
                        // order does not matter, and a repeated id only rewrites the same views.
                        if (paymentData.getPayId() == 3) {
                            linePayAli.setVisibility(View.VISIBLE);
                            llPayAlipay.setVisibility(View.VISIBLE);
                            tvPayByAlipay.setText(paymentData.getPayName());
                            alipayEnabled = true;
                        }
                        if (paymentData.getPayId() == 1) {
                            linePayWallet.setVisibility(View.VISIBLE);
                            llPayWallet.setVisibility(View.VISIBLE);
                            // The wallet row is styled as active here. preselectPayWay greys it
                            // again when the balance is below the price.
                            tvWalletTip.setVisibility(View.GONE);

                            tvPayByWallet.setTextColor(getResources().getColor(R.color.text_color_1));
                            tvPayByWallet.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.selector_pay_way_button), null);
                            walletEnabled = true;
                        }
                        if (paymentData.getPayId() == 5) {
                            linePayWx.setVisibility(View.VISIBLE);
                            llPayWx.setVisibility(View.VISIBLE);
                            tvPayByWx.setText(paymentData.getPayName());
                            wxEnabled = true;
                        }
                    }
                    CommonOrderInfoData orderInfo = item.getOrderInfo();
                    // Without orderInfo, preselectPayWay is never called. In that case the price stays
                    // 0.00 and no method is preselected.
                    if (orderInfo != null) {
                        //价格
                        moneyText = orderInfo.getMoney();
                        if (TextUtils.isEmpty(moneyText)) {
                            moneyText = "0.00";
                        }

                        money = CommonUtils.toRoundedDouble(moneyText);

                        // A null user balance is passed as "0.00", so the wallet is then
                        // preselected only for a zero price.
                        preselectPayWay(item.getUserMoney() == null ? "0.00" : item.getUserMoney());
                        // Set after preselectPayWay, and empty when the response has no order
                        // number.
                        orderSn = orderInfo.getOrderSn() == null ? "" : orderInfo.getOrderSn();
                    }

                } else {
                    showShortToast(getString(R.string.load_no_more_data));
                }

            }
        } else {
            showShortToast(getString(R.string.load_data_fail));
        }
    }

    /**
     * 处理任务返回状态
     *
     * @param response
     */
    private void handleTaskCashierResult(OKResponseResult response) {
        // This mirrors handleCommonCashierResult field for field, but casts to the task-specific result
        // type.
        TaskCashierPayData result = (TaskCashierPayData) response.resultObj;
        if (result != null && result.isSuccess()) {//请求成功得到返回结果
            TaskCashierPayItem item = result.getData();
            if (item == null) {
                showShortToast(getString(R.string.load_no_more_data));
            } else {
                ArrayList<PaymentData> payments = item.getPayment();
                if (payments != null && payments.size() >= 1) {

                    for (PaymentData paymentData : payments) {
                        if (paymentData.getPayId() == 3) {
                            linePayAli.setVisibility(View.VISIBLE);
                            llPayAlipay.setVisibility(View.VISIBLE);
                            tvPayByAlipay.setText(paymentData.getPayName());
                            alipayEnabled = true;
                        }
                        if (paymentData.getPayId() == 1) {
                            linePayWallet.setVisibility(View.VISIBLE);
                            llPayWallet.setVisibility(View.VISIBLE);
                            tvWalletTip.setVisibility(View.GONE);

                            tvPayByWallet.setTextColor(getResources().getColor(R.color.text_color_1));
                            tvPayByWallet.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.selector_pay_way_button), null);
                            walletEnabled = true;
                        }
                        if (paymentData.getPayId() == 5) {
                            linePayWx.setVisibility(View.VISIBLE);
                            llPayWx.setVisibility(View.VISIBLE);
                            tvPayByWx.setText(paymentData.getPayName());
                            wxEnabled = true;
                        }
                    }
                    CommonOrderInfoData orderInfo = item.getOrderInfo();
                    if (orderInfo != null) {
                        //价格
                        moneyText = orderInfo.getMoney();
                        // The explicit null-or-empty check matches TextUtils.isEmpty in the common
                        // handler, so an empty price becomes "0.00" in both paths.
                        if (moneyText == null || "".equals(moneyText)) {
                            moneyText = "0.00";
                        }

                        money = CommonUtils.toRoundedDouble(moneyText);

                        // Same rule as the common path: the user balance decides between the
                        // wallet and the other methods once the flags are set.
                        preselectPayWay(item.getUserMoney() == null ? "0.00" : item.getUserMoney());
                        orderSn = orderInfo.getOrderSn() == null ? "" : orderInfo.getOrderSn();
                    }

                } else {
                    showShortToast(getString(R.string.load_no_more_data));
                }

            }
        } else {

            showShortToast(getString(R.string.load_data_fail));

        }
    }

    /**
     * Called from initViews before requestCashier. It hides the whole pay-way panel, every row,
     * every divider and the wallet tip, so only the methods listed in the cashier response are
     * shown later.
     */
    private void initPayWayViews() {
        llPayWallet = (LinearLayout) findViewById(R.id.ll_pay_wallet);
        tvPayByWallet = (TextView) findViewById(R.id.tv_pay_by_wallet);

        llPayAlipay = (LinearLayout) findViewById(R.id.ll_pay_alipay);
        tvPayByAlipay = (TextView) findViewById(R.id.tv_pay_by_alipay);

        llPayWx = (LinearLayout) findViewById(R.id.ll_pay_wx);
        tvPayByWx = (TextView) findViewById(R.id.tv_pay_by_wx);

        llPayAlipay = (LinearLayout) findViewById(R.id.ll_pay_alipay);
        tvPayByAlipay = (TextView) findViewById(R.id.tv_pay_by_alipay);
        tvWalletTip = (TextView) findViewById(R.id.tv_wallet_tip);

        linePayWallet = findViewById(R.id.line_pay_wallet);
        linePayAli = findViewById(R.id.line_pay_ali);
        linePayWx = findViewById(R.id.line_pay_wx);
        llPayWay = findViewById(R.id.ll_pay_way);

        ivPayBack = (ImageView) findViewById(R.id.iv_pay_back);

        llPayWallet.setOnClickListener(this);
        llPayWx.setOnClickListener(this);
        llPayAlipay.setOnClickListener(this);
        ivPayBack.setOnClickListener(this);

        //隐藏掉
        llPayWay.setVisibility(View.GONE);
        llPayWallet.setVisibility(View.GONE);
        llPayWx.setVisibility(View.GONE);
        llPayAlipay.setVisibility(View.GONE);
        linePayAli.setVisibility(View.GONE);
        linePayWx.setVisibility(View.GONE);
        linePayWallet.setVisibility(View.GONE);
        tvWalletTip.setVisibility(View.GONE);
        // This local money shadows the field. It is the cached session balance string and leaves
        // the order price untouched.
        String money = UserSession.getInstance().getUserMoney();
        if (money == null || "".equals(money)) {
            money = "0.00";
        }
        // The pay-way wallet row shows the session balance. preselectPayWay later writes the
        // response balance only to tvWallet in the cashier panel.
        tvPayByWallet.setText(getString(R.string.cashier_title_tip5, CommonUtils.formatWithoutDecimals(CommonUtils.toRoundedDouble(money) + "")));
    }


    /**
     * 余额支付
     */
    final void payByWallet() {

        if (paymentRequester == null) {
            paymentRequester = new PayApi(PayActivity.this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        paymentRequester.walletPay(LoginManager.getInstance().getUserId(), orderId, payType, Md5Utils.md5(pwd), "", httpCallback);
    }

    /**
     * Sends a sign request with the "alipay" channel. No loading dialog is shown here because
     * onClick has already shown progressDialog before calling it.
     */
    private void payByAlipay() {
        if (paymentRequester == null) {
            paymentRequester = new PayApi(PayActivity.this, instanceTag);
        }
        paymentRequester.sign(LoginManager.getInstance().getUserId(), orderId, payType, "alipay", "", httpCallback);
    }

    /**
     * Same as payByAlipay but with the "wxpay" channel. onSuccess reads the reply as WXPaySignData
     * because tvPayByWx is selected.
     */
    private void payByWx() {
        if (paymentRequester == null) {
            paymentRequester = new PayApi(PayActivity.this, instanceTag);
        }
        paymentRequester.sign(LoginManager.getInstance().getUserId(), orderId, payType, "wxpay", "", httpCallback);
    }

    /**
     * 延迟聚焦
     */
    final void showPwdInputDelayed() {
        if (pwdEditText != null) {
            pwdEditText.postDelayed(new PayFocusInputRunnable(this), 500L);
        }
    }

    /**
     * A new dialog is built only when none is showing, so repeated taps do not stack dialogs. It
     * is 200 by 100 dp, centered, and cannot be closed by touching outside it.
     */
    private void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new Dialog(this, R.style.MyDialog);
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.layout_pay_progress, null);
            ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progress);
            // 设置dialog的View
            progressDialog.setContentView(layout);
            progressDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = progressDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = CommonUtils.dpToPx(this, 200.0F); // 宽度
            lp.height = CommonUtils.dpToPx(this, 100.0F); // 高度
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
            CommonUtils.showSafely(progressDialog);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //关闭
                if ("goods".equals(payType)) {
                    startActivity(OrderListActivity.createIntent(PayActivity.this, "0"));
                }
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_pay:
                // The payment method is read from the selected flags, not from a stored id. The
                // wallet is paid through the password input instead, since tvPay is hidden in
                // wallet mode.
                showProgressDialog();
                // The button is disabled until a TaskPublishEvent or a failed sign request
                // re-enables it, which prevents a second sign request.
                tvPay.setEnabled(false);
                if (tvPayByAlipay.isSelected()) {
                    payByAlipay();
                } else if (tvPayByWx.isSelected()) {
                    payByWx();
                }
                break;
            case R.id.ll_wallet:
                // Opening the chooser only marks this row selected and swaps the panels. The
                // cashier panel itself changes only after a method is picked in the pay-way panel.
                llPayWay.setVisibility(View.VISIBLE);
                llCashier.setVisibility(View.GONE);
                checkedPayId = R.id.ll_pay_wallet;

                tvPayByWallet.setSelected(true);
                tvPayByWx.setSelected(false);
                tvPayByAlipay.setSelected(false);
                tvPay.setEnabled(true);
                break;
            case R.id.ll_wx:
                llPayWay.setVisibility(View.VISIBLE);
                llCashier.setVisibility(View.GONE);
                checkedPayId = R.id.ll_pay_wx;

                tvPayByWx.setSelected(true);
                tvPayByAlipay.setSelected(false);
                tvPayByWallet.setSelected(false);
                tvPay.setEnabled(true);
                break;
            case R.id.ll_alipay:
                llPayWay.setVisibility(View.VISIBLE);
                llCashier.setVisibility(View.GONE);
                checkedPayId = R.id.ll_pay_alipay;

                tvPayByAlipay.setSelected(true);
                tvPayByWx.setSelected(false);
                tvPayByWallet.setSelected(false);
                tvPay.setEnabled(true);
                break;
            case R.id.iv_pay_back:
                // Returns to the cashier panel without changing the current selection.
                llPayWay.setVisibility(View.GONE);
                llCashier.setVisibility(View.VISIBLE);
                break;
            // Reaches this branch only when preselectPayWay left the row clickable, that is, when
            // the balance covers the price. It switches the cashier panel into the same wallet
            // layout as the preselect wallet branch and focuses the password input.
            case R.id.ll_pay_wallet:
                LogUtils.logError("payapiclick", "R.id.ll_pay_wallet");
                checkedPayId = R.id.ll_pay_wallet;
                tvPayByWallet.setSelected(true);
                tvPayByWx.setSelected(false);
                tvPayByAlipay.setSelected(false);
                tvPay.setEnabled(true);

                llWx.setVisibility(View.GONE);
                lineWx.setVisibility(View.GONE);
                lineWallet.setVisibility(View.VISIBLE);
                llWallet.setVisibility(View.VISIBLE);
                llAlipay.setVisibility(View.GONE);
                lineAli.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                pwdEditText.setVisibility(View.VISIBLE);
                tvMoney.setText(getString(R.string.cashier_title_tip4, money));
                llPayWay.setVisibility(View.GONE);
                llCashier.setVisibility(View.VISIBLE);
                showPwdInputDelayed();
                break;
            // Switches to WeChat mode. The keyboard is hidden because the password input
            // disappears, and the amount is shown as the raw moneyText.
            case R.id.ll_pay_wx:
                LogUtils.logError("payapiclick", "R.id.ll_pay_wx");
                checkedPayId = R.id.ll_pay_wx;
                tvPayByWx.setSelected(true);
                tvPayByAlipay.setSelected(false);
                tvPayByWallet.setSelected(false);
                tvPay.setEnabled(true);

                llWx.setVisibility(View.VISIBLE);
                lineWx.setVisibility(View.VISIBLE);
                llAlipay.setVisibility(View.GONE);
                lineWallet.setVisibility(View.GONE);
                llWallet.setVisibility(View.GONE);
                lineAli.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                pwdEditText.setVisibility(View.GONE);
                tvMoney.setText(getString(R.string.task_manage_tip16) + moneyText);
                CommonUtils.hideKeyboard(PayActivity.this, pwdEditText);
                llPayWay.setVisibility(View.GONE);
                llCashier.setVisibility(View.VISIBLE);
                break;
            // Same as the WeChat branch but shows the Alipay summary row and divider instead.
            case R.id.ll_pay_alipay:
                LogUtils.logError("payapiclick", "R.id.ll_pay_alipay");
                checkedPayId = R.id.ll_pay_alipay;
                tvPayByAlipay.setSelected(true);
                tvPayByWx.setSelected(false);
                tvPayByWallet.setSelected(false);
                tvPay.setEnabled(true);

                llWx.setVisibility(View.GONE);
                lineWx.setVisibility(View.GONE);
                lineWallet.setVisibility(View.GONE);
                llWallet.setVisibility(View.GONE);
                llAlipay.setVisibility(View.VISIBLE);
                lineAli.setVisibility(View.VISIBLE);
                tvPay.setVisibility(View.VISIBLE);
                pwdEditText.setVisibility(View.GONE);
                tvMoney.setText(getString(R.string.task_manage_tip16) + moneyText);
                CommonUtils.hideKeyboard(PayActivity.this, pwdEditText);
                llPayWay.setVisibility(View.GONE);
                llCashier.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before anything else runs, and paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        LinearLayout mContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_cashier_center, null);



        setContentView(mContainer);
        paymentRequester = new PayApi(this, instanceTag);
        // orderId and payType are read from the saved bundle or the intent under the same keys
        // that createIntent and onSaveInstanceState use.
        orderId = CommonUtils.getString(savedInstanceState, getIntent(), EXTRA_ORDER_ID);
        payType = CommonUtils.getString(savedInstanceState, getIntent(), EXTRA_PAY_TYPE);
        // initViews must come first, because the cashier handlers and preselectPayWay write to the
        // views it looks up.
        initViews();
        requestCashier();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The progress dialog may still be showing if the screen closes while a payment is in
        // flight.
        CommonUtils.dismissSafely(progressDialog);
    }

    /**
     * Re-enables the pay button and then branches on the payload. For example, "0" is success
     * (toast, RESULT_OK, order list for goods, user-info refresh for "join", then finish), "-1"
     * and "-2" show their own toasts and keep the screen open, and any other value only restores
     * the button and dismisses the dialog.
     */
    @Subscribe
    public void onEventMainThread(TaskPublishEvent event) {
        tvPay.setEnabled(true);
        String status = event.getPayload();
        if ("0".equals(status)) {
            showShortToast(getString(R.string.pay_wallet_tip3));
            setResult(RESULT_OK);
            if ("goods".equals(payType)) {
                startActivity(OrderListActivity.createIntent(PayActivity.this, "0"));
            }
            if ("join".equals(payType)) {
                ((SocietyApplication) getApplication()).fetchUserInfo();
            }
            finish();
        } else if ("-1".equals(status)) {
            showShortToast(getString(R.string.pay_wallet_tip4));
        } else if ("-2".equals(status)) {
            showShortToast(getString(R.string.pay_wallet_tip5));
        }
        CommonUtils.dismissSafely(progressDialog);
    }

    /**
     * Undoes what tapping pay did (disabled button, progress dialog), so the user can try again.
     */
    private void restorePayButton() {
        tvPay.setEnabled(true);
        CommonUtils.dismissSafely(progressDialog);
    }

    @Override
    public void onFailure(final OKHttpTask task, OKResponseResult response) {
        super.onFailure(task, response);
        // Only task id 6002 restores the pay button. A failed cashier request or wallet payment
        // leaves the button as it was.
        if (task != null && task.getId() == 6002) {
            restorePayButton();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult response) {
        super.onFinish(task, response);
        // Dismissing here pairs with showLoading in requestCashier and payByWallet, and covers
        // success, failure and network loss alike.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        switch (keyCode) {
            // The hardware back key repeats the iv_back behaviour, including opening the order
            // list for goods, and returns false after finish.
            case KeyEvent.KEYCODE_BACK:
                if ("goods".equals(payType)) {
                    startActivity(OrderListActivity.createIntent(PayActivity.this, "0"));
                }
                setResult(RESULT_OK);
                finish();
                isConsumed = false;
                break;
            default:
                isConsumed = super.onKeyDown(keyCode, event);
                break;
        }
        return isConsumed;
    }


    @Override
    public void onNetUnavailable(boolean isFromCache, OKHttpTask task) {
        super.onNetUnavailable(isFromCache, task);
        if (task != null && task.getId() == 6002) {
            restorePayButton();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty values are saved, so a restored screen falls back to the intent's extras
        // for any missing key.
        if (!TextUtils.isEmpty(orderId)) {
            outState.putString(EXTRA_ORDER_ID, orderId);
        }
        if (!TextUtils.isEmpty(payType)) {
            outState.putString(EXTRA_PAY_TYPE, payType);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int type = task.getId();
            // Task id 6001 carries the cashier data and goes to the payType dispatcher.
            if (type == 6001) {
                handleCashierResult(result);
            } else if (type == 6002) {
                // For task id 6002, the result model is chosen from the selection at the time the
                // response arrives. Every failure path shows the message (if any) and calls
                // restorePayButton.
                if (tvPayByAlipay.isSelected()) {
                    AliPaySignData alipaySignInfo = (AliPaySignData) result.resultObj;
                    if (alipaySignInfo != null && alipaySignInfo.isSuccess() && alipaySignInfo.getData() != null) {
                        // On success, the prestr and sign from the Alipay sign data are handed to
                        // PayManager together with payResultHandler.
                        PayManager.startAlipay(alipaySignInfo.getData().getPrestr(), alipaySignInfo.getData().getSign(), payResultHandler, this);
                    } else if (alipaySignInfo != null && alipaySignInfo.getMsg() != null) {
                        showShortToast(getString(R.string.request_err) + "   " + alipaySignInfo.getMsg());
                        restorePayButton();
                    } else {
                        showShortToast(getString(R.string.request_err));
                        restorePayButton();
                    }

                } else if (tvPayByWx.isSelected()) {
                    WXPaySignData wxPaySignInfo = (WXPaySignData) result.resultObj;
                    if (wxPaySignInfo != null && wxPaySignInfo.isSuccess() && wxPaySignInfo.getData() != null) {
                        PayManager.startWxPay(wxPaySignInfo.getData());
                    } else if (wxPaySignInfo != null && wxPaySignInfo.getMsg() != null) {
                        showShortToast(getString(R.string.request_err) + "   " + wxPaySignInfo.getMsg());
                        restorePayButton();
                    } else {
                        showShortToast(getString(R.string.request_err));
                        restorePayButton();
                    }
                }

            } else if (type == 6003) {
                // Task id 6003 is the wallet outcome. Success shows the toast, sets RESULT_OK,
                // dismisses the dialog, opens the order list for goods orders and finishes.
                // Failure shows the message, clears the input and pwd, and after 500 ms runs
                // PayInputMethodRunnable on the input.
                BaseResult baseResult = (BaseResult) result.resultObj;
                if (baseResult != null && baseResult.isSuccess()) {
                    showShortToast(getString(R.string.pay_wallet_tip3));
                    setResult(RESULT_OK);
                    CommonUtils.dismissSafely(progressDialog);
                    if ("goods".equals(payType)) {
                        startActivity(OrderListActivity.createIntent(PayActivity.this, "0"));
                    }
                    finish();
                } else {
                    if (baseResult != null && baseResult.getMsg() != null) {
                        showShortToast(getString(R.string.request_err) + "   " + baseResult.getMsg());
                    } else {
                        showShortToast(getString(R.string.request_err));
                    }
                    //余额支付失败
                    pwdEditText.setText("");
                    pwd = "";
                    pwdEditText.postDelayed(new PayInputMethodRunnable(this), 500L);
                }
            }
        }
    }

    /******************** 支付******************************/
    private String orderSn = "";
    /**
     * 创建支付结果Handler
     */
    private Handler payResultHandler = new PayResultHandler(this);

}
