/*
 * Verifies the logged-in user by SMS code before the bank-card screen. The activity shows the
 * account mobile number, requests a code for it, and sends the typed code back for checking. Both
 * requests go through one lazily created LoginBindRequest and come back on the shared onSuccess,
 * onFailure and onFinish callbacks, which switch on the task id. When verification passes, the
 * activity opens BindBankActivity with the change-card flag it received and closes itself.
 */
package com.zalravex.app.business.my_wallet.withdraw_deposit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.SmsCountdown;
import com.zalravex.app.business.login.logic.LoginBindRequest;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.my_wallet.bindbank.BindBankActivity;
import com.zalravex.app.model.CommonDataResult;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed unchanged to BindBankActivity after verification. onCreate reads it from the saved
     * state or the intent, and onSaveInstanceState writes it back under the same key so it
     * survives recreation.
     */
    private boolean changeBankCard = false;  // 是否是修改银行卡

    private TextView commitView, phoneView, sendCodeView;
    private EditText codeEdit;
    /**
     * Read once from LoginManager in initViews. If it is empty, both sendCode and submit stop with
     * a toast and send no request.
     */
    private String phone;  //手机号
    /**
     * Created on first use by either sendCode or submit, then shared by both. onDestroy cancels it
     * if it exists.
     */
    private LoginBindRequest presenter;
    private SmsCountdown codeTimer;

    /**
     * The extra key must match the one read in onCreate and saved in onSaveInstanceState.
     */
    public static Intent createIntent(Context context, boolean isChangeBankCard) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra("is_change_bank_card", isChangeBankCard);
        return intent;
    }

    protected boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.tv_commit:
                submit();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        changeBankCard = CommonUtils.getBoolean(savedInstanceState, getIntent(), "is_change_bank_card", false);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancel();
        }
        // The loading dialog is closed here as well as in onFinish, so leaving the screen with a
        // request in flight does not leave it to onFinish alone.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        showShortToast(getString(R.string.request_err));
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isForeground, OKHttpTask task) {
        super.onNetUnavailable(isForeground, task);
        showShortToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_change_bank_card", changeBankCard);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        // The task id tells the code-request reply apart from the verification reply. Any other id
        // is ignored.
        switch (task.getId()) {
            case 1607:  //获取验证码
                if (result == null) {
                    showShortToastRes(R.string.code_fail_hint);
                } else {
                    CommonDataResult dataResult = (CommonDataResult) result.resultObj;
                    if (dataResult == null) {
                        showShortToastRes(R.string.code_fail_hint);
                    } else if (!dataResult.isSuccess()) {
                        showShortToast(!TextUtils.isEmpty(dataResult.getMsg()) ? dataResult.getMsg() : getString(R.string.code_fail_hint));
                    } else {
                        showShortToastRes(R.string.code_success_hint);
                        // The countdown starts only on this confirmed-success branch. A null
                        // result, null data or a failed send only shows a toast.
                        if (codeTimer != null) {
                            codeTimer.startCountdown(true);
                        }
                        if (codeEdit != null) {
                            // The keyboard call is posted through codeEdit's queue with a 100 ms
                            // delay instead of running at once.
                            codeEdit.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showKeyboard(AuthenticationActivity.this, codeEdit);
                                }
                            }, 100);
                        }
                    }
                }
                break;
            case 1612:  //验证
                if (result == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    CommonDataResult dataResult = (CommonDataResult) result.resultObj;
                    if (dataResult == null) {
                        showShortToastRes(R.string.request_err);
                    } else if (dataResult.isSuccess() && dataResult.isActionSuccess()) {
                        showShortToast(getString(R.string.withdraw_auth_verify_success));
                        startActivity(BindBankActivity.createIntent(this, changeBankCard));
                        // Finishing removes this screen, so pressing Back on the bank screen does
                        // not return here.
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(dataResult.getMsg())) {
                            showShortToast(dataResult.getMsg());
                        } else {
                            showShortToastRes(R.string.request_err);
                        }
                    }
                }
                break;
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(R.string.withdraw_auth_title);
        }

        commitView = (TextView) findViewById(R.id.tv_commit);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        codeEdit = (EditText) findViewById(R.id.et_code);

        sendCodeView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        // Submit starts disabled. The watcher below enables it only while the trimmed code is
        // non-empty, so input of only spaces keeps it disabled.
        commitView.setEnabled(false);

        phone = LoginManager.getInstance().getMobile();
        phoneView.setText(getString(R.string.withdraw_auth_mobile, phone));

        if (codeTimer == null) {
            // Built once with a count of 60 and a key that ends in the phone number. It is started
            // with false here, while a successful code reply calls startCountdown(true).
            codeTimer = new SmsCountdown(sendCodeView, 60, getString(R.string.register_get_code), getString(R.string.register_time), "key_login_by_code" + phone, true);
        }
        codeTimer.startCountdown(false);

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                commitView.setEnabled(!TextUtils.isEmpty(codeEdit.getText().toString().trim()));
            }

        });
    }

    // 发送验证码
    private void sendCode() {
        if (TextUtils.isEmpty(phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        if (presenter == null) {
            presenter = new LoginBindRequest(this, instanceTag);
        }
        // This dialog is closed by onFinish or onDestroy.
        LoadingDialogManager.getInstance().showLoading(this);
        presenter.requestMobileCode(phone, "verify_identity ", httpCallback);
    }

    // 提交
    private void submit() {
        if (TextUtils.isEmpty(phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        // The code is trimmed so that whitespace-only input is also rejected here, matching the
        // watcher that gates the button.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showShortToastRes(R.string.code_hint);
            return;
        }
        if (presenter == null) {
            presenter = new LoginBindRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        presenter.checkVerifyCode(phone, code, httpCallback);
    }

}
