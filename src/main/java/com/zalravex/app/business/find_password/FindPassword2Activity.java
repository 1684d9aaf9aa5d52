/*
 * Second step of password recovery: for the phone passed in from the first step, it takes an SMS
 * code and a new password and asks the server to reset the login password. An SmsCountdown on the
 * get-code button tracks the resend wait for that phone. Two tip views swap depending on whether a
 * code is being counted down or has been sent. Both requests go through one LoginApi with the
 * shared httpCallback. onSuccess routes each reply by task id to the code or reset handler, and
 * onFinish clears the loading dialog that the reset shows.
 */
package com.zalravex.app.business.find_password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.Md5Utils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.LoginApi;
import com.zalravex.app.business.login.SmsCountdown;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.CommonDataResult;

/**
 * 找回登录秘密
 */
public class FindPassword2Activity extends BaseActivity implements View.OnClickListener {

    private TextView setPasswordButton;

    private LoginApi presenter;
    private TextView tipView;
    private TextView tipBeforeSendView;
    private String phone;
    /**
     * Holds the trimmed code last read by resetPassword.
     */
    private String code;

    private TextView getCodeButton;
    private ClearEditText passwordInput;
    private ClearEditText codeInput;
    private SmsCountdown countDownTimer;

    /**
     * onCreate reads the phone back under the same "phone" key.
     */
    public static Intent createIntent(Context context, String phone) {
        Intent intent = new Intent(context, FindPassword2Activity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.find_password));
        }
        passwordInput = (ClearEditText) findViewById(R.id.et_password);
        setPasswordButton = (TextView) findViewById(R.id.tv_set_password);
        codeInput = (ClearEditText) findViewById(R.id.et_code);
        getCodeButton = (TextView) findViewById(R.id.tv_code);
        tipView = (TextView) findViewById(R.id.tv_tip);
        tipBeforeSendView = (TextView) findViewById(R.id.tv_tip_before_send_code);

        // Both tips end with the masked phone; the countdown state below decides which one is
        // shown.
        tipView.setText(getString(R.string.register_tip4) + TextFormatter.maskPhone(phone));
        tipBeforeSendView.setText(getString(R.string.register_tip5) + TextFormatter.maskPhone(phone));
        tipView.setVisibility(View.GONE);
        tipBeforeSendView.setVisibility(View.VISIBLE);
        setPasswordButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        // Sixty-second countdown drawn on the get-code button; its key includes the phone, so
        // different numbers get different keys.
        if (countDownTimer == null) {
            countDownTimer = new SmsCountdown(getCodeButton, 60, getString(R.string.register_get_code), getString(R.string.register_time), "key_find_login_pw_code" + phone, true);
        }
        // Called with false here and with true when a code is requested; the isCounting check
        // right after picks the visible tip.
        countDownTimer.startCountdown(false);
        if(countDownTimer.isCounting()){
            tipView.setVisibility(View.VISIBLE);
            tipBeforeSendView.setVisibility(View.GONE);
        }else {
            tipView.setVisibility(View.GONE);
            tipBeforeSendView.setVisibility(View.VISIBLE);
        }

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSetPasswordButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSetPasswordButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The last call sets the button state for any text the fields already hold.
        TextFormatter.restrictToFourDigits(codeInput);
        updateSetPasswordButton();
    }

    /**
     * Checks the reply in order: no result, no body, isSuccess false (the server message is
     * shown), isActionSuccess false. Only when all pass does it set RESULT_OK, open the success
     * page and finish this step.
     */
    private void handleResetResult(OKResponseResult result) {
        if (result == null) {
            showLongToast(getString(R.string.find_password_fail_hint));
            return;
        }

        CommonDataResult resultResult = (CommonDataResult) result.resultObj;
        if (resultResult == null) {
            showShortToast(getString(R.string.find_password_fail_hint));
            return;
        }

        if (!resultResult.isSuccess()) {
            showShortToast(getString(R.string.find_password_fail_hint2, resultResult.getMsg()));
            return;
        }
        if (!resultResult.isActionSuccess()) {
            showShortToast(getString(R.string.find_password_fail_hint));
            return;
        }

        showShortToast(getString(R.string.find_password_success_hint));
        setResult(RESULT_OK);
        startActivity(new Intent(this, FindPasswordSuccessActivity.class));
        finish();
    }

    /**
     * Enables submit once both trimmed fields are non-empty. If the code reaches four characters
     * while the password is still empty, for example on typing the last digit of 1234, the
     * keyboard moves from the code field to the password field.
     */
    final void updateSetPasswordButton() {
        String password = passwordInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        if (!(TextUtils.isEmpty(password)) && !(TextUtils.isEmpty(code)) && password.length() >= 1 && code.length() >= 1) {
            setPasswordButton.setEnabled(true);
        } else {
            setPasswordButton.setEnabled(false);
        }
        if (TextUtils.isEmpty(password) && !(TextUtils.isEmpty(code)) && code.length() == 4) {
            CommonUtils.hideKeyboard(this, codeInput);
            CommonUtils.showKeyboard(this, passwordInput);
        }
    }

    /**
     * Uses the same check order as handleResetResult; on success it swaps the before-send tip for
     * the sent tip and refreshes its text.
     */
    private void handleCodeResult(OKResponseResult result) {
        if (result == null) {
            showShortToast(getString(R.string.code_fail_hint));
            return;
        }

        CommonDataResult resultResult = (CommonDataResult) result.resultObj;
        if (resultResult == null) {
            showShortToast(getString(R.string.code_fail_hint));
            return;
        }

        if (!resultResult.isSuccess()) {
            showShortToast(getString(R.string.code_fail_hint2, resultResult.getMsg()));
            return;
        }
        if (!resultResult.isActionSuccess()) {
            showShortToast(getString(R.string.code_fail_hint));
            return;
        }
        showShortToast(getString(R.string.code_success_hint));
        tipBeforeSendView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(getString(R.string.register_tip4) + TextFormatter.maskPhone(phone));
    }

    /**
     * Checks the phone again even though it came from the first step. The countdown starts before
     * the request is sent, so it keeps running even if the request later fails.
     */
    private void requestSmsCode() {
        if (TextUtils.isEmpty(phone)) {
            showLongToast(getString(R.string.phone_hint));
            return;
        }
        if (!CommonUtils.isMobileNumber(phone)) {
            showLongToast(getString(R.string.phone_wrong_hint));
            return;
        }
        countDownTimer.startCountdown(true);
        if (presenter == null) {
            presenter = new LoginApi(FindPassword2Activity.this, instanceTag);
        }
        presenter.requestMobileCode(phone, "find", httpCallback);
    }

    /**
     * Checks the phone, then the code, then the password, which must pass isStrongPassword. The
     * password is MD5-hashed before it is sent, and the loading dialog shown here is dismissed in
     * onFinish.
     */
    private void resetPassword() {
        code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showLongToast(getString(R.string.phone_hint));
            return;
        }

        if (!CommonUtils.isMobileNumber(phone)) {
            showLongToast(getString(R.string.phone_wrong_hint));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showLongToast(getString(R.string.code_hint));
            return;
        }

        String password = passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(password) || !TextFormatter.isStrongPassword(password)) {
            showLongToast(getString(R.string.password_hint31));
            return;
        }

        LoadingDialogManager.getInstance().showLoading(this);
        String pwd = Md5Utils.md5(password);
        if (presenter == null) {
            presenter = new LoginApi(FindPassword2Activity.this, instanceTag);
        }
        presenter.resetLoginPassword(phone, code, pwd, httpCallback);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set_password:
                resetPassword();
                break;
            case R.id.tv_code:
                requestSmsCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password2);
        // Reads "phone" with CommonUtils.getString from the saved state or the intent;
        // onSaveInstanceState stores it under the same key.
        phone = CommonUtils.getString(savedInstanceState, getIntent(), "phone");
        presenter = new LoginApi(FindPassword2Activity.this, instanceTag);
        // The phone must be set before initViews, which builds the tips and the countdown key from
        // it.
        initViews();
    }

    /**
     * Cancels pending requests, releases the countdown and clears any loading dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.release();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        showLongToast(getString(R.string.find_password_fail_hint));
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isToastShow, OKHttpTask task) {
        super.onNetUnavailable(isToastShow, task);
        showLongToast(getString(R.string.no_net_tip));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (!TextUtils.isEmpty(phone)) {
            outState.putString("phone", phone);
        }

    }

    /**
     * Dispatches by task id: 1608 goes to handleResetResult, 1607 to handleCodeResult, and other
     * ids are ignored.
     */
    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        int taskId = task.getId();
        if (taskId == 1608) {
            handleResetResult(result);
        } else if (taskId == 1607) {
            handleCodeResult(result);
        }
    }
}
