/*
 * Resets the login password through an SMS code sent to the mobile number stored in UserSession.
 * onCreate reads that number before initViews, because initViews masks it in the tips and builds
 * the countdown key from it. Requesting a code starts a 60-second countdown on the code button and
 * calls LoginApi. Setting the password validates the phone, the code and the password's strength,
 * then sends the MD5 of the new password. onSuccess routes task 1608 to handleResetResult and task
 * 1607 to handleCodeResult; a successful reset finishes with RESULT_OK, which EditLoginPswActivity
 * uses to close as well.
 */
package com.zalravex.app.business.set_login_password;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.CommonDataResult;


/**
 * <p>忘记登录密码</p>
 *
 */
public class FindLoginPswActivity extends BaseActivity implements View.OnClickListener {

    private TextView setPswButton;
    private TextView codeButton;
    private TextView tipText;
    private TextView tipBeforeCodeText;
    private ClearEditText passwordEdit;
    private ClearEditText codeEdit;

    /**
     * Attached to codeButton, created in initViews and released in onDestroy.
     */
    private SmsCountdown countdownTimer;
    private LoginApi presenter;
    /**
     * Taken from the session in onCreate and never typed on this screen.
     */
    private String phone;
    private String code;

    /**
     * 设置状态栏
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.find_password));
        }

        passwordEdit = (ClearEditText) findViewById(R.id.et_password);
        setPswButton = (TextView) findViewById(R.id.tv_set_password);
        codeEdit = (ClearEditText) findViewById(R.id.et_code);
        codeButton = (TextView) findViewById(R.id.tv_code);
        tipText = (TextView) findViewById(R.id.tv_tip);
        tipBeforeCodeText = (TextView) findViewById(R.id.tv_tip_before_send_code);
        // Both tips get the masked phone up front; the countdown check below decides which one is
        // shown.
        tipText.setText(getString(R.string.register_tip4) + TextFormatter.maskPhone(phone));
        tipBeforeCodeText.setText(getString(R.string.register_tip5) + TextFormatter.maskPhone(phone));
        tipText.setVisibility(View.GONE);
        tipBeforeCodeText.setVisibility(View.VISIBLE);
        setPswButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        if (countdownTimer == null) {
            // The key string ends with the phone number, so it differs for each number.
            countdownTimer = new SmsCountdown(codeButton, 60, getString(R.string.register_get_code),
                    getString(R.string.register_time),
                    "key_find_pw_code" + phone, true);
        }
        // Called with false when the screen opens. isCounting() right after it decides whether the
        // "code sent" tip or the "before sending" tip is shown.
        countdownTimer.startCountdown(false);
        // 根据是否在计时改变tip显示
        if (countdownTimer.isCounting()) {
            tipText.setVisibility(View.VISIBLE);
            tipBeforeCodeText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.GONE);
            tipBeforeCodeText.setVisibility(View.VISIBLE);
        }
        passwordEdit.addTextChangedListener(new FindPasswordTextWatcher(this));
        codeEdit.addTextChangedListener(new VerifyCodeTextWatcher(this));
        TextFormatter.restrictToFourDigits(codeEdit);
        updateSetPasswordButton();
    }

    /**
     * Checks in order: a null result or null result object gives the generic failure, isSuccess
     * false shows the server message inside a template, and isActionSuccess false gives the
     * generic failure again. Only when all pass does the screen report success and finish with
     * RESULT_OK.
     */
    private void handleResetResult(OKResponseResult result) {
        if (result == null) {
            showLongToast(getString(R.string.find_password_fail_hint));
            return;
        } else {
            CommonDataResult dataResult = (CommonDataResult) result.resultObj;
            if (dataResult == null) {
                showShortToast(getString(R.string.find_password_fail_hint));
                return;
            } else if (!dataResult.isSuccess()) {
                showShortToast(getString(R.string.find_password_fail_hint2, dataResult.getMsg()));
                return;
            } else if (!dataResult.isActionSuccess()) {
                showShortToast(getString(R.string.find_password_fail_hint));
                return;
            }
            showShortToast(getString(R.string.find_password_success_hint));
            setResult(RESULT_OK);
            finish();
        }
    }

    private boolean isValidPhone(String phone) {
        return CommonUtils.isMobileNumber(phone);
    }

    /**
     * Needs a password of at least 6 trimmed characters and a code of at least 4. For example,
     * "abc123" with "1234" enables the button, while "abc12" does not. Strength is checked only in
     * resetPassword.
     */
    final void updateSetPasswordButton() {
        String newPsw = passwordEdit.getText().toString().trim();
        String verCode = codeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(newPsw)
                && !TextUtils.isEmpty(verCode) && newPsw.length() >= 6 && verCode.length() >= 4) {
            setPswButton.setEnabled(true);
        } else {
            setPswButton.setEnabled(false);
        }
    }

    /**
     * Uses the same order of checks as handleResetResult. On success it switches from the
     * before-sending tip to the sent tip and refreshes that tip's text.
     */
    private void handleCodeResult(OKResponseResult result) {
        if (result == null) {
            showShortToast(getString(R.string.code_fail_hint));
            return;
        } else {
            CommonDataResult dataResult = (CommonDataResult) result.resultObj;
            if (dataResult == null) {
                showShortToast(getString(R.string.code_fail_hint));
                return;
            } else if (!dataResult.isSuccess()) {
                showShortToast(getString(R.string.code_fail_hint2, dataResult.getMsg()));
                return;
            } else if (!dataResult.isActionSuccess()) {
                showShortToast(getString(R.string.code_fail_hint));
                return;
            }
            showShortToast(getString(R.string.code_success_hint));
            tipBeforeCodeText.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(getString(R.string.register_tip4) + TextFormatter.maskPhone(phone));
        }
    }

    private void requestSmsCode() {

        // The session may hold no mobile number or an invalid one, so the number is checked before
        // any request.
        if (TextUtils.isEmpty(phone)) {
            showLongToast(getString(R.string.phone_hint));
            return;
        } else if (!isValidPhone(phone)) {
            showLongToast(getString(R.string.phone_wrong_hint));
            return;
        }

        // The countdown starts when the request is issued, before any response arrives.
        countdownTimer.startCountdown(true);
        if (presenter == null) {
            presenter = new LoginApi(this, instanceTag);
        }
        // "find" is the purpose string sent with this code request.
        presenter.requestMobileCode(phone, "find", httpCallback);
    }

    private void resetPassword() {
        // The code is saved to a field and checked only for being non-empty; the length check
        // lives in updateSetPasswordButton.
        code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showLongToast(getString(R.string.phone_hint));
            return;
        } else if (!CommonUtils.isMobileNumber(phone)) {
            showLongToast(getString(R.string.phone_wrong_hint));
            return;
        } else if (TextUtils.isEmpty(code)) {
            showLongToast(getString(R.string.code_hint));
            return;
        }

        String newPsw = passwordEdit.getText().toString().trim();
        // Stricter than the button rule: the new password must also pass isStrongPassword.
        if (TextUtils.isEmpty(newPsw) || !TextFormatter.isStrongPassword(newPsw)) {
            showLongToast(getString(R.string.password_hint31));
            return;
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // Only the MD5 hash of the trimmed new password is sent.
        newPsw = Md5Utils.md5(newPsw);
        if (presenter == null) {
            presenter = new LoginApi(this, instanceTag);
        }
        // The reply arrives as task 1608 in onSuccess.
        presenter.resetLoginPassword(phone, code, newPsw, httpCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
        phone = UserSession.getInstance().getMobile();
        presenter = new LoginApi(this, instanceTag);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancel();
        }
        if (countdownTimer != null) {
            // Releases the countdown bound to codeButton along with the activity.
            countdownTimer.release();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onFailure(okHttpTask, result);
        // Every failure shows the reset failure toast, including a failed code request.
        showLongToast(getString(R.string.find_password_fail_hint));
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isFromCache, OKHttpTask okHttpTask) {
        super.onNetUnavailable(isFromCache, okHttpTask);
        showLongToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onSuccess(okHttpTask, result);

        // Task ids other than 1608 and 1607 are ignored.
        switch (okHttpTask.getId()) {
            case 1608:
                // 忘记登录密码
                handleResetResult(result);
                break;
            case 1607:
                // 忘记登录密码验证码
                handleCodeResult(result);
                break;
        }
    }
}
