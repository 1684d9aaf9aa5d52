/*
 * Asks for the six-digit wallet pay password and checks it with the server as an MD5 hash before
 * allowing a wallet action chosen by type. Once six characters are entered, PwdInputFinishListener
 * stores the password and calls verifyPassword. When verification succeeds, onSuccess dispatches
 * on type: it opens BindBankActivity (request 123), opens the password edit screen, unbinds a
 * card, withdraws money or pays from the wallet. Each follow-up request returns to onSuccess,
 * keyed by task id, and most success paths set RESULT_OK and finish. The launch extras are kept
 * across recreation through onSaveInstanceState.
 */
package com.zalravex.app.business.my_wallet.bindbank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.Md5Utils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.my_wallet.api.MyWalletApi;
import com.zalravex.app.business.my_wallet.withdraw_deposit.WithdrawApi;
import com.zalravex.app.business.my_wallet.withdraw_deposit.WithdrawSuccessActivity;
import com.zalravex.app.business.my_wallet.bindbank.request.BankCardApi;
import com.zalravex.app.business.set_pay_password.EditPayPsw2Activity;
import com.zalravex.app.business.set_pay_password.widget.PwdEditText;
import com.zalravex.app.common.api.PayApi;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.BaseResult;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.mywallet.MyWalletEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证钱包交易密码
 */

public class VerifyWalletPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values 1 to 7 pick the branch taken after verification succeeds. Any other value, including
     * the default 0 and 5, leaves the screen open with no further step.
     */
    private int type = 0;//状态 1：改绑银行卡 2：设置交易密码 3:解绑银行卡 4：提现 6：钱包支付 7：添加银行卡
    private String bankId = "";
    /**
     * Parsed as a whole number in withdraw, so it must hold digits only.
     */
    private String money = "";//提现 金额
    private String orderId = "";
    private String packageName = "";
    private TextView findPswText;
    private TextView tipText;
    private MyWalletApi verifyRequest;
    private WithdrawApi withdrawRequest;
    PwdEditText passwordInput;
    /**
     * Kept in plain text after input. verifyPassword and payWithWallet hash it on each use, and
     * type 2 passes it on unhashed to EditPayPsw2Activity.
     */
    String password;

    public static Intent createIntent(Context context,int type) {
        Intent intent = new Intent(context, VerifyWalletPasswordActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * The two factories put only type and bankId. The money, orderId and package extras that
     * onCreate reads must be added by the caller.
     */
    public static Intent createIntent(Context context,int type,String bankId) {
        Intent intent = new Intent(context, VerifyWalletPasswordActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("bankId", bankId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pay_psw);
        type = CommonUtils.getInt(savedInstanceState, getIntent(), "type", 0);
        bankId = CommonUtils.getString(savedInstanceState, getIntent(), "bankId");
        money = CommonUtils.getString(savedInstanceState, getIntent(), "money");
        orderId= CommonUtils.getString(savedInstanceState, getIntent(), "orderId");
        packageName = CommonUtils.getString(savedInstanceState, getIntent(), "package");
        verifyRequest = new MyWalletApi(this, instanceTag);
        initViews();
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(R.string.verify_wallet_password);
        }
        findPswText = (TextView) findViewById(R.id.tv_find_psw);
        tipText = (TextView) findViewById(R.id.tv_tip);
        passwordInput = (PwdEditText) findViewById(R.id.et_pwd);
        findPswText.setOnClickListener(new FindPayPswClickListener(this));
        tipText.setText( getString(R.string.pay_psw_tip11));
        passwordInput.setOnInputFinishListener(new PwdInputFinishListener(this));
        // The delayed post runs KeyboardShowTask 500 ms after the views are set up.
        passwordInput.postDelayed(new KeyboardShowTask(this), 500L);
    }

    /**
     * The result comes back through httpCallback to onSuccess as task 3802. An empty password
     * stops here with a toast and sends no request.
     */
    final void verifyPassword() {
        final MyWalletApi api = new MyWalletApi(this, instanceTag);
        if (TextUtils.isEmpty(password)) {
            showShortToast(getString(R.string.upgrade_tip26));
            return;
        }
        api.verifyPayPassword(LoginManager.getInstance().getUserId(), Md5Utils.md5(password), httpCallback);
    }

    private void payWithWallet() {
        final PayApi payApi = new PayApi(this, instanceTag);
        // The password is hashed again here and sent with the order id, the fixed value "join" and
        // the package name. The reply is handled under task 6003.
        payApi.walletPay(LoginManager.getInstance().getUserId(), orderId, "join", Md5Utils.md5(password), packageName, httpCallback);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_pay) {
            submitPassword();
        } else if (id == R.id.tv_confirm) {
            unbindCard();
        }
    }

    /**
     * The text box must hold a six-digit code. For example, "12345" fails and shows
     * password_hint6. A passing value is hashed and verified, and the loading dialog is shown
     * until onFinish.
     */
    private void submitPassword() {
        String pwd = passwordInput.getText().toString().trim();
        if (!TextUtils.isEmpty(pwd) && TextFormatter.isSixDigitCode(pwd)) {
            String md5Pwd = Md5Utils.md5(pwd);
            if (verifyRequest == null) {
                verifyRequest = new MyWalletApi(this, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(VerifyWalletPasswordActivity.this);
            verifyRequest.verifyPayPassword(LoginManager.getInstance().getUserId(), md5Pwd, httpCallback);
        } else {
            showLongToast(getString(R.string.password_hint6));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "requestCode="+requestCode+" ,resultCode="+resultCode+" ,data="+data);
        // A 123 result comes from BindBankActivity after a card is bound or changed. This screen
        // passes RESULT_OK on and closes, so its caller sees the whole flow complete.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (verifyRequest != null) {
            verifyRequest.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
        super.onSuccess(task, responseResult);
        int id = task.getId();
        if (id == 3802) {
            if (null == responseResult) {
                showLongToast(getString(R.string.request_err));
                return;
            }

            CommonDataResult commonDataResult = (CommonDataResult) responseResult.resultObj;

            if (null == commonDataResult) {
                showLongToast(getString(R.string.request_err));
            } else if (!commonDataResult.isSuccess()) {
                showLongToast(commonDataResult.getMsg());
                // Clearing both the box and the stored password makes the user enter all six
                // digits again.
                passwordInput.setText("");
                password = "";
            } else {
                if (type == 1) {//改绑银行卡
                    // Type 1 and type 7 keep this screen open and wait for BindBankActivity's
                    // result in onActivityResult. Type 2 finishes immediately after opening the
                    // edit screen.
                    startActivityForResult(BindBankActivity.createIntent(VerifyWalletPasswordActivity.this, true), 123);
                } else if (type == 2) {//设置交易密码
                    startActivity(EditPayPsw2Activity.createIntent(VerifyWalletPasswordActivity.this, password));
                    finish();
                } else if (type == 3) {//解绑银行卡
                    unbindCard();
                } else if (type == 4) {//提现
                    withdraw();
                } else if (type == 6) {
                    payWithWallet();
                } else if (type == 7) {//添加银行卡
                    startActivityForResult(BindBankActivity.createIntent(VerifyWalletPasswordActivity.this, false), 123);
                }
            }
        } else if (id == 3904) {

            if (null == responseResult) {
                showLongToast(getString(R.string.request_err));
                return;
            }

            CommonDataResult commonDataResult = (CommonDataResult) responseResult.resultObj;

            if (null == commonDataResult) {
                showLongToast(getString(R.string.request_err));
            } else if (!commonDataResult.isSuccess()) {
                showLongToast(commonDataResult.getMsg());
            } else {
                showShortToast(getString(R.string.unbind_success));
                Intent intent = new Intent();
                // The result carries the extra "unbind_card", and MyWalletEvent lets subscribers
                // refresh the wallet.
                intent.putExtra("unbind_card", "unbind_card");
                setResult(Activity.RESULT_OK, intent);
                EventBus.getDefault().post(new MyWalletEvent());
                finish();
            }
        } else if (id == 4201) {
            if (responseResult == null) {
                showShortToast(getString(R.string.request_err));
            } else {
                CommonDataResult result = (CommonDataResult) responseResult.resultObj;
                if (result == null) {
                    showShortToast(getString(R.string.request_err));
                } else if (!result.isSuccess()) {
                    showShortToast(result.getMsg());
                } else {
                    setResult(Activity.RESULT_OK);
                    EventBus.getDefault().post(new MyWalletEvent());
                    // After a withdrawal succeeds, the success screen is opened and this one
                    // closes with RESULT_OK.
                    startActivity(new Intent(this, WithdrawSuccessActivity.class));
                    finish();
                }
            }
        } else if (id == 6003) {
            BaseResult baseResult = (BaseResult) responseResult.resultObj;
            if (baseResult != null && baseResult.isSuccess()) {
                showShortToast(getString(R.string.pay_wallet_tip3));
                setResult(Activity.RESULT_OK);
                finish();
            } else if (baseResult != null && baseResult.getMsg() != null) {
                // A failure with a server message appends that message after three spaces to the
                // generic error text.
                showShortToast(getString(R.string.request_err)+"   "+baseResult.getMsg());
            } else {
                showShortToast(getString(R.string.request_err));
            }
        }
    }

    /**
     * Only non-empty strings are written. The keys match those read in onCreate, including
     * "package" for packageName.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        if (!TextUtils.isEmpty(bankId)) {
            outState.putString("bankId", bankId);
        }
        if(!TextUtils.isEmpty(money))
            outState.putString("money",money);
        if(!TextUtils.isEmpty(orderId))
            outState.putString("orderId",orderId);
        if(!TextUtils.isEmpty(packageName))
            outState.putString("package",packageName);
    }

    private void withdraw() {
        // The amount must parse to at least 30. For example, "29" shows withdraw_tip20 and "30"
        // continues. An empty bankId then returns without any message.
        if ("".equals(money) || Integer.parseInt(money) < 30) {//提现金额
            showShortToast(getString(R.string.withdraw_tip20));
            return;
        }
        if ("".equals(bankId)) {//绑定的银行卡Id
            return;
        }
        if (withdrawRequest == null) {
            withdrawRequest = new WithdrawApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(VerifyWalletPasswordActivity.this,false);
        // The reply is handled under task 4201 in onSuccess.
        withdrawRequest.submitWithdraw(LoginManager.getInstance().getUserId(), money, bankId, httpCallback);
    }

    /**
     * The password is read from the input box rather than the stored field, hashed, and sent with
     * bankId. The reply is handled under task 3904.
     */
    private void unbindCard() {
        String pwd = passwordInput.getText().toString().trim();
        if (!TextUtils.isEmpty(pwd) && TextFormatter.isSixDigitCode(pwd)) {
            String md5Pwd = Md5Utils.md5(pwd);
            LoadingDialogManager.getInstance().showLoading(VerifyWalletPasswordActivity.this);
            BankCardApi bankCardApi = new BankCardApi(this, instanceTag);
            LoadingDialogManager.getInstance().showLoading(VerifyWalletPasswordActivity.this);
            bankCardApi.unbindBankCard(LoginManager.getInstance().getUserId(), bankId, md5Pwd, httpCallback);
        } else {
            showLongToast(getString(R.string.password_hint6));
        }

    }

    @Override
    public void onNetUnavailable(boolean hasCache, OKHttpTask task) {
        super.onNetUnavailable(hasCache, task);
        showLongToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
        super.onFailure(task, responseResult);
        showLongToast(getString(R.string.network_err));
    }

    /**
     * Hides the shared loading dialog that submitPassword, withdraw and unbindCard show before
     * their requests.
     */
    @Override
    public void onFinish(OKHttpTask task, OKResponseResult responseResult) {
        super.onFinish(task, responseResult);
        LoadingDialogManager.getInstance().dismiss();
    }
}
