/*
 * Lets the user pick a package and a payment method for an upgrade order, then runs that payment.
 * onCreate reads the order id, the sn and from_live, then requests the cashier data.
 * handleCashierResult builds the payment and package adapters and picks a default method by
 * comparing the wallet balance with the first package's price. On confirm, payId 1 goes to a
 * pay-password setup or wallet check screen, while payIds 3 and 5 send a sign request whose reply
 * starts Alipay or WeChat Pay. Success arrives through activity results, the pay event or
 * PayResultHandler, and each path sets RESULT_OK and finishes.
 */
package com.zalravex.app.business.upgrade_center;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrifen.base.ui.NoScrollListView;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.pay.WalletValidateActivity;
import com.zalravex.app.business.set_pay_password.SetPayPswActivity;
import com.zalravex.app.business.task_publish.PaySuccessActivity;
import com.zalravex.app.business.task_publish.api.TaskPublishEvent;
import com.zalravex.app.business.upgrade_center.adapter.PackageAdapter;
import com.zalravex.app.business.upgrade_center.adapter.PaymentAdapter;
import com.zalravex.app.common.api.PayApi;
import com.zalravex.app.common.pay.PayManager;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.pay.cashier.CommonPackageItem;
import com.zalravex.app.model.pay.cashier.PaymentData;
import com.zalravex.app.model.pay.cashier.rank.RankCashierPayData;
import com.zalravex.app.model.pay.cashier.rank.RankCashierPayItem;
import com.zalravex.app.model.pay.cashier.rank.RankOrderInfoData;
import com.zalravex.app.model.pay.pay_sign.AliPaySignData;
import com.zalravex.app.model.pay.pay_sign.WXPaySignData;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpgradePayActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollListView payWayList;
    private NoScrollListView packageList;
    private TextView moneyView;

    private PayApi payRequest;

    private String orderId = "";
    /**
     * -1 means no method is chosen. It is set by handleCashierResult's default pick and by
     * PaymentSelectListener, and read on confirm and when the sign reply arrives.
     */
    int selectedPayId = -1;
    /**
     * Display-formatted price that is passed to the wallet check. showPackagePrice sets it, and
     * confirm sets it again from the selected package.
     */
    private String money = "";

    private String orderSn = "";
    /**
     * The selected package's time as a string. It stays empty until confirm reads a selected
     * package, and confirm stops while it is empty.
     */
    private String orderTime = "";
    private PackageAdapter packageAdapter;
    /**
     * Package-private because PaymentSelectListener and PayResultHandler enable it directly.
     */
    TextView confirmButton;
    boolean fromLive = false;

    /**
     * Null until a cashier response that has payments arrives, which is why PackageSelectListener
     * checks it before use.
     */
    PaymentAdapter paymentAdapter;

    /**
     * Each key here is the same one that onCreate reads and onSaveInstanceState writes.
     */
    public static Intent createIntent(Context context, String orderId, String orderSn, boolean fromLive) {
        Intent intent = new Intent(context, UpgradePayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("from_live", fromLive);
        return intent;
    }

    /**
     * Loads the payments, packages, order info and wallet balance for this order. The reply goes
     * through handleCashierResult, and onFinish closes the loading dialog.
     */
    private void requestCashier() {
        if (payRequest == null) {
            payRequest = new PayApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        payRequest.cashier(LoginManager.getInstance().getUserId(), orderId, "join", httpCallback);
    }

    /**
     * Returns early, leaving confirm disabled, when the payload, the payment list or the order
     * info is missing. The payment list is still shown when no packages follow.
     */
    private void handleCashierResult(OKResponseResult result) {
        if (result == null)
            return;
        RankCashierPayData dataObj = (RankCashierPayData) result.resultObj;
        if (dataObj != null && dataObj.isSuccess()) {

            RankCashierPayItem item = dataObj.getData();
            if (item == null) {
                showShortToast(getString(R.string.load_no_more_data));
                return;
            }

            ArrayList<PaymentData> paymentDatas = item.getPayment();
            if (paymentDatas == null || paymentDatas.size() < 1) {
                showShortToast(getString(R.string.load_no_more_data));
                return;
            }

            RankOrderInfoData orderInfoData = item.getOrderInfo();
            if (orderInfoData != null) {
                orderSn = orderInfoData.getOrderSn() == null ? "" : orderInfoData.getOrderSn();
            } else {
                return;
            }

            // 对应用户当前的钱包余额
            double moneyLeftNum = 0.0f;
            // A missing or empty balance string keeps the balance at 0, so in that case the wallet
            // is preselected only for a first package priced at 0.
            String moneyLeftStr = item.getUserMoney();
            if (moneyLeftStr != null && !"".equals(moneyLeftStr)) {
                LogUtils.logError("test", "moneystr " + moneyLeftStr);
                moneyLeftNum = CommonUtils.toRoundedDouble(moneyLeftStr);
            }

            // This listener lets a tap on a payment method replace the default picked below.
            paymentAdapter = new PaymentAdapter(this, paymentDatas, new PaymentSelectListener(this));
            paymentAdapter.setWalletBalance(item.getUserMoney());
            payWayList.setAdapter(paymentAdapter);

            ArrayList<CommonPackageItem> packageItems = item.getCommonPackageItems();
            if (packageItems == null || packageItems.size() < 1) {
                return;
            }
            // The listener keeps this balance fixed and repeats the wallet comparison on each
            // package tap.
            packageAdapter = new PackageAdapter(this, packageItems, new PackageSelectListener(this, moneyLeftNum));
            packageList.setAdapter(packageAdapter);
            // The first package sets the initial price text and the default payment method.
            CommonPackageItem itemObj = packageItems.get(0);
            if (itemObj == null) {
                return;
            }
            double t3Num = showPackagePrice(itemObj.getMoney());

            // When the balance covers the price, wallet mode is turned on and payId 1 is
            // preselected if it is offered. For example, a balance of 50.0 against a price of 30.0
            // picks the wallet.
            if (!(moneyLeftNum < t3Num)) {
                if (paymentAdapter == null) {
                    return;
                }
                paymentAdapter.setUseWallet(true);
                if (paymentDatas == null) {
                    return;
                }
                for (PaymentData payitem : paymentDatas) {
                    if (payitem == null) {
                        continue;
                    }
                    if (1 == payitem.getPayId()) {
                        selectedPayId = payitem.getPayId();
                    }
                }
                // Confirm is enabled only when a default was found; otherwise it waits for
                // PaymentSelectListener.
                if (selectedPayId != -1) {
                    confirmButton.setEnabled(true);
                }
                return;
            }

            if (paymentAdapter == null) {
                return;
            }
            // When the wallet cannot cover the price, payId 5 is preselected if there are more
            // than two payment entries, and payId 3 otherwise. For example, three entries that
            // include 5 preselect 5, and two entries that include 3 preselect 3.
            paymentAdapter.setUseWallet(false);
            if (paymentDatas == null) {
                return;
            }
            for (PaymentData payitem : paymentDatas) {
                if (payitem == null) {
                    continue;
                }
                if (paymentDatas.size() > 2 ) {
                    if (5 == payitem.getPayId()) {
                        selectedPayId = payitem.getPayId();
                    }
                } else {
                    if (3 == payitem.getPayId()) {
                        selectedPayId = payitem.getPayId();
                    }
                }
            }
            if (selectedPayId != -1) {
                confirmButton.setEnabled(true);
            }

        } else {
            showShortToast(getString(R.string.load_data_fail));
        }
    }

    /**
     * Parses the price, treating null as "0", and rounds it half-up to five decimals. It shows the
     * raw string in the price text and stores a display form in money. For example, "12.345678"
     * returns 12.34568. A non-numeric or empty string makes Double.parseDouble throw
     * NumberFormatException.
     */
    double showPackagePrice(String total) {
        if (total == null) {
            total = "0";
        }
        double t3Num = Double.parseDouble(total);
        // new BigDecimal(double) takes the exact binary value of the double, so the rounding works
        // on that value rather than on the decimal text.
        BigDecimal bigDecimal3 = new BigDecimal(t3Num);
        // 四舍五入
        double newNum3 = bigDecimal3.setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
        moneyView.setText(String.format(getString(R.string.upgrade_tip18), total));
        money = CommonUtils.formatWithoutDecimals(newNum3 + "");
        return newNum3;
    }

    /**
     * Confirm starts disabled and is enabled once a payment method is selected.
     */
    private void initViews() {
        if (getActionBarHelper() != null)
            getActionBarHelper().setTitle(getString(R.string.upgrade_tip13));
        payWayList = (NoScrollListView) findViewById(R.id.lv_pay_way);
        packageList = (NoScrollListView) findViewById(R.id.lv_packages);
        moneyView = (TextView) findViewById(R.id.tv_money);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);

        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
    }

    Dialog progressDialog;

    /**
     * Builds a new dialog only when none is showing, so repeated calls don't stack dialogs.
     * Touching outside does not close it; the pay event, PayResultHandler, a failed sign request
     * and onDestroy dismiss it.
     */
    private void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new Dialog(this, R.style.MyDialog);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_pay_progress, null);
            progressDialog.setContentView(dialogView);
            progressDialog.setCanceledOnTouchOutside(false);
            Window window = progressDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The progress window is a fixed 200 by 100 dp and is centred by the gravity set
            // below.
            lp.width = CommonUtils.dpToPx(this, 200);
            lp.height = CommonUtils.dpToPx(this, 100);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            CommonUtils.showSafely(progressDialog);
        }
    }

    /**
     * Both sign requests send the order id, the "join" kind, the channel name and the orderTime of
     * the selected package. onSuccess checks selectedPayId to decide how to parse the reply.
     */
    private void requestAlipaySign() {
        if (payRequest == null) {
            payRequest = new PayApi(this, instanceTag);
        }
        payRequest.sign(LoginManager.getInstance().getUserId(), orderId, "join", "alipay", orderTime, httpCallback);
    }

    private void requestWxpaySign() {
        if (payRequest == null) {
            payRequest = new PayApi(this, instanceTag);
        }
        payRequest.sign(LoginManager.getInstance().getUserId(), orderId, "join", "wxpay", orderTime, httpCallback);
    }

    /**
     * Request code 456 is the wallet check: OK completes the payment like the other success paths,
     * and any other result only re-enables confirm. Request code 789 is pay-password setup; it
     * only re-enables confirm, so the user has to tap again to pay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 456) {
            if (resultCode == RESULT_OK) {
                confirmButton.setEnabled(true);
                setResult(RESULT_OK);
                LogUtils.logError("256374687","554898787");
                if (!fromLive) {
                    startActivity(PaySuccessActivity.createIntent(this, getString(R.string.upgrade_tip16), getString(R.string.upgrade_tip17), getString(R.string.upgrade_tip16), true));
                }
                finish();
            } else {
                confirmButton.setEnabled(true);
            }
        } else if (requestCode == 789) {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // 此处需要调取微信或支付的服务
                if (packageAdapter != null) {
                    if (packageAdapter.getSelectedPackage() != null) {
                        // orderTime comes only from a selected package. Without one it keeps its
                        // earlier value, which is empty at first, and the check below stops the
                        // flow.
                        orderTime = packageAdapter.getSelectedPackage().getTime() + "";
                        // Recomputes money from the selected package, replacing the value
                        // showPackagePrice stored.
                        money = CommonUtils.formatWithoutDecimals(CommonUtils.toRoundedDouble(packageAdapter.getSelectedPackage().getMoney()) + "");
                    }
                } else {
                    showShortToast(getString(R.string.upgrade_tip20));
                }
                // This is checked before orderTime, so a missing payment method is reported first.
                if (selectedPayId == -1) {
                    showShortToast(getString(R.string.upgrade_tip24));
                    break;
                }
                if(TextUtils.isEmpty(orderTime)) {
                    showShortToast(getString(R.string.upgrade_tip20));
                    break;
                }
                // Disabled to block repeat taps while a payment flow runs; activity results, the
                // pay event, PayResultHandler and a failed sign request enable it again.
                confirmButton.setEnabled(false);
                // Wallet payment needs a pay password. If none is set, the setup screen opens with
                // code 789; otherwise the wallet check opens with the order id, orderTime and
                // money under code 456.
                if (selectedPayId == 1) {
                    if (!UserSession.getInstance().isPayPasswordSet()) {
                        startActivityForResult(new Intent(this, SetPayPswActivity.class), 789);
                    } else {
                        startActivityForResult(WalletValidateActivity.buildPayIntent(this, orderId, 2, orderTime, money), 456);
                    }
                } else if (selectedPayId == 3) {
                    // The progress dialog stays up through the sign request and the payment until
                    // a result or a failure closes it.
                    showProgressDialog();
                    requestAlipaySign();
                } else if (selectedPayId == 5) {
                    showProgressDialog();
                    requestWxpaySign();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        ScrollView scrollView = (ScrollView) LayoutInflater.from(this).inflate(R.layout.activity_upgrade_pay_way_select, null);
        setContentView(scrollView);
        // Created here as well, although the request methods also recreate it when it is null.
        payRequest = new PayApi(this, instanceTag);
        orderId = CommonUtils.getString(savedInstanceState, getIntent(), "orderId");
        orderSn = CommonUtils.getString(savedInstanceState, getIntent(), "orderSn");
        fromLive = CommonUtils.getBoolean(savedInstanceState, getIntent(), "from_live", false);
        initViews();
        // The cashier request uses the orderId read just above.
        requestCashier();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closes the progress dialog if it is still showing when the activity is destroyed.
        CommonUtils.dismissSafely(progressDialog);
    }

    @Subscribe
    public void onEventMainThread(TaskPublishEvent event) {
        confirmButton.setEnabled(true);
        String statusCode = event.getPayload();
        if ("0".equals(statusCode)) {
            showShortToast(getString(R.string.pay_wallet_tip3));
            setResult(RESULT_OK);
            if (!fromLive) {
                startActivity(PaySuccessActivity.createIntent(this, getString(R.string.upgrade_tip16), getString(R.string.upgrade_tip17), getString(R.string.upgrade_tip16), true));
            }
            LogUtils.logError("256374687","554898787");
            finish();
        } else if ("-1".equals(statusCode)) {
            showShortToast(getString(R.string.pay_wallet_tip4));
        } else if ("-2".equals(statusCode)) {
            showShortToast(getString(R.string.pay_wallet_tip5));
        }
        CommonUtils.dismissSafely(progressDialog);
    }

    /**
     * Undoes both the confirm disable and the progress dialog after a failed sign request.
     */
    private void restoreConfirmButton() {
        confirmButton.setEnabled(true);
        CommonUtils.dismissSafely(progressDialog);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // Only the sign request, task 6002, runs with confirm disabled by a tap, so only its
        // failure re-enables confirm here.
        if (task != null && task.getId() == 6002) {
            restoreConfirmButton();
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog that requestCashier opened; the sign requests use
        // progressDialog instead.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isCache, OKHttpTask task) {
        super.onNetUnavailable(isCache, task);
        if (task != null && task.getId() == 6002) {
            restoreConfirmButton();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        if (!TextUtils.isEmpty(orderId)) {
            outState.putString("orderId", orderId);
        }

        if (!TextUtils.isEmpty(orderSn)) {
            outState.putString("orderSn", orderSn);
        }
        if (fromLive) {
            outState.putBoolean("from_live", fromLive);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int id = task.getId();
            // Task 6001 goes to the cashier handler, and task 6002 is the sign reply, parsed
            // according to the selected method.
            if (id == 6001) {
                handleCashierResult(result);
            } else if (id == 6002) {
                // The reply type is chosen from selectedPayId as it stands when the response
                // arrives.
                if (selectedPayId == 3) {
                    AliPaySignData data = (AliPaySignData) result.resultObj;
                    if (data != null && data.isSuccess() && data.getData() != null) {
                        // payResultHandler goes along with the Alipay start call; PayResultHandler
                        // is where this screen handles results arriving as message 123.
                        PayManager.startAlipay(data.getData().getPrestr(), data.getData().getSign(), payResultHandler, this);
                    } else {
                        if (data != null && data.getMsg() != null) {
                            showShortToast(getString(R.string.request_err) + "   " + data.getMsg());
                        } else {
                            showShortToast(getString(R.string.request_err));
                        }
                        restoreConfirmButton();
                    }
                } else if (selectedPayId == 5) {
                    WXPaySignData data2 = (WXPaySignData) result.resultObj;
                    if (data2 != null && data2.isSuccess() && data2.getData() != null) {
                        // Unlike the Alipay branch, this call passes no handler.
                        PayManager.startWxPay(data2.getData());
                    } else {
                        if (data2 != null && data2.getMsg() != null) {
                            showShortToast(getString(R.string.request_err2, data2.getMsg()));
                        } else {
                            showShortToast(getString(R.string.request_err));
                        }
                        restoreConfirmButton();
                    }
                }
            }
        }
    }

    /**
     * Created when the activity is constructed, before onCreate, and holds this activity so it can
     * update the confirm button and the progress dialog.
     */
    private Handler payResultHandler = new PayResultHandler(this);
}
