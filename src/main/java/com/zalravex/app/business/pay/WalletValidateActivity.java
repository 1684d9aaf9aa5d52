/*
 * Asks for a six-digit wallet password and then either pays a "join" order (payType 2) or submits
 * a withdrawal to a bank card (any other payType). Launch values come from one of the two intent
 * builders and are read back with the same keys that onSaveInstanceState writes.
 * WalletValidatePwdListener picks the action once the password is complete. Responses come back
 * through onSuccess by task id, and onFinish closes the loading dialog.
 */
package com.zalravex.app.business.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.Md5Utils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.my_wallet.withdraw_deposit.WithdrawApi;
import com.zalravex.app.business.my_wallet.withdraw_deposit.WithdrawSuccessActivity;
import com.zalravex.app.business.set_pay_password.widget.PwdEditText;
import com.zalravex.app.common.api.PayApi;
import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.mywallet.MyWalletEvent;

import org.greenrobot.eventbus.EventBus;

public class WalletValidateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-private so WalletValidatePwdListener can store the typed password. It is hashed with
     * Md5Utils.md5 only when sent in payJoinByWallet.
     */
    String payPassword;
    private String orderId = "";
    /**
     * Withdrawal amount as text, also shown on screen. "0" is the default, and onSaveInstanceState
     * does not save it.
     */
    private String money = "0";
    /**
     * 2 selects the join payment and the cashier_title_tip17 tip. -1 and every other value lead to
     * requestWithdraw.
     */
    int payType = -1;
    private String packageName = "";
    private TextView tipView;
    private ImageView backView;
    private PayApi joinTask;
    private TextView moneyView;
    /**
     * Package-private so the focus runnable and the password listener can reach it.
     */
    PwdEditText pwdInput;
    private WithdrawApi withdrawTask;
    private String bankId = "";

    /**
     * Builds the intent for the join payment. It carries orderId and package but no bankId. The
     * key "pacakage" must match the spelling read in onCreate and saved in onSaveInstanceState.
     */
    public static Intent buildPayIntent(Context context, String orderId, int payType, String packageName, String withdrawMoney) {
        Intent intent = new Intent(context, WalletValidateActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", payType);
        intent.putExtra("withdraw_money", withdrawMoney);
        intent.putExtra("pacakage", packageName);
        return intent;
    }

    /**
     * Builds the intent for a withdrawal. It carries bankId and the amount but no orderId or
     * package name.
     */
    public static Intent buildWithdrawIntent(Context context, int payType, String bankId, String withdrawMoney) {
        Intent intent = new Intent(context, WalletValidateActivity.class);
        intent.putExtra("type", payType);
        intent.putExtra("withdraw_money", withdrawMoney);
        intent.putExtra("bankId", bankId);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_validation);
        // joinTask is created here already. payJoinByWallet creates it again only if it is null.
        joinTask = new PayApi(this, instanceTag);
        // Each value is read from the saved bundle and the intent under the same keys
        // onSaveInstanceState writes, so a recreated screen gets its values back.
        orderId = CommonUtils.getString(savedInstanceState, getIntent(), "orderId");
        packageName = CommonUtils.getString(savedInstanceState, getIntent(), "pacakage");
        payType = CommonUtils.getInt(savedInstanceState, getIntent(), "type");
        bankId = CommonUtils.getString(savedInstanceState, getIntent(), "bankId");
        money = CommonUtils.getString(savedInstanceState, getIntent(), "withdraw_money");
        // Runs after the fields are filled, because initViews reads payType and money.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog opened by requestWithdraw or payJoinByWallet, after the other
        // callbacks have handled the response.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isEnable, OKHttpTask task) {
        super.onNetUnavailable(isEnable, task);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty strings are left out of the bundle. type is always saved, and money is also
        // skipped when it is "0", the field default.
        if (!TextUtils.isEmpty(orderId)) {
            outState.putString("orderId", orderId);
        }
        if (!TextUtils.isEmpty(bankId)) {
            outState.putString("bankId", bankId);
        }
        if (!TextUtils.isEmpty(packageName)) {
            outState.putString("pacakage", packageName);
        }
        outState.putInt("type", payType);
        if (!TextUtils.isEmpty(money) && !"0".equals(money)) {
            outState.putString("withdraw_money", money);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        int id = task.getId();
        // Task 6003 carries a BaseResult. Success shows pay_wallet_tip3, sets RESULT_OK and
        // finishes. Failure shows request_err, with the server message after three spaces when
        // there is one.
        if (id == 6003) {
            BaseResult baseResult = (BaseResult) result.resultObj;
            if (baseResult != null && baseResult.isSuccess()) {
                showShortToast(getString(R.string.pay_wallet_tip3));
                setResult(RESULT_OK);
                finish();
            } else {
                if (baseResult != null && baseResult.getMsg() != null) {
                    showShortToast(getString(R.string.request_err) + "   " + baseResult.getMsg());
                } else {
                    showShortToast(getString(R.string.request_err));
                }
            }
        } else if (id == 4201) {
            if (result == null) {
                showShortToast(getString(R.string.request_err));
            } else {
                CommonDataResult withdrawResult = (CommonDataResult) result.resultObj;
                if (withdrawResult == null) {
                    showShortToast(getString(R.string.request_err));
                } else if (!withdrawResult.isSuccess()) {
                    showShortToast(withdrawResult.getMsg());
                } else {
                    setResult(RESULT_OK);
                    EventBus.getDefault().post(new MyWalletEvent());
                    startActivity(new Intent(this, WithdrawSuccessActivity.class));
                    finish();
                }
            }
        }
    }

    /**
     * Sends the withdrawal for the current money and bankId. For example, "" becomes "0", which
     * parses to 0.0 and is below 30, so only withdraw_tip20 is shown. "50" with a bank id is sent
     * as "50.0".
     */
    final void requestWithdraw() {
        if (TextUtils.isEmpty(money)) {
            money = "0";
        }
        // A non-numeric amount makes parseDouble throw NumberFormatException.
        final double m = Double.parseDouble(money);
        if (m < 30) {
            showShortToast(getString(R.string.withdraw_tip20));
        } else if (!"".equals(bankId)) {
            // One WithdrawApi is created on first use and then reused.
            if (withdrawTask == null) {
                withdrawTask = new WithdrawApi(this, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(this, false);
            // The amount is sent as the text of the parsed double, so "100" goes out as "100.0".
            withdrawTask.submitWithdraw(UserSession.getInstance().getUserId(),
                    "" + m, bankId, httpCallback);
        }
    }

    private void initViews() {
        // The action bar is hidden, and iv_back is the only way back.
        if (this.getActionBarHelper()!=null) {
            this.getActionBarHelper().hideActionBar();
        }
        moneyView = (TextView) findViewById(R.id.tv_money);
        tipView = (TextView) findViewById(R.id.tv_action_tip);
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);

        pwdInput = (PwdEditText) findViewById(R.id.et_pwd);
        pwdInput.setOnInputFinishListener(new WalletValidatePwdListener(this));
        // The focus runnable runs 500 ms later on the UI thread and opens the keyboard for
        // pwdInput.
        pwdInput.postDelayed(new WalletValidateFocusRunnable(this), 500);

        if (2 == payType) {
            tipView.setText(getString(R.string.cashier_title_tip17));
        } else {
            tipView.setText(getString(R.string.cashier_title_tip18));
        }

        // money is passed as a String here, so it is shown exactly as it came in.
        moneyView.setText(getString(R.string.cashier_title_tip4, money));
    }

    /**
     * Pays the order with type "join" and sends the MD5 of payPassword, not the raw digits. It
     * must run after payPassword has been set.
     */
    final void payJoinByWallet() {
        if (joinTask == null)
            joinTask = new PayApi(this, instanceTag);
        LoadingDialogManager.getInstance().showLoading(this);
        joinTask.walletPay(UserSession.getInstance().getUserId(), orderId, "join", Md5Utils.md5(payPassword), packageName, httpCallback);
    }

}
