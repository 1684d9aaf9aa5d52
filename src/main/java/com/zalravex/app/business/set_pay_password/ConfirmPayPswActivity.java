/*
 * Second step of setting a pay password. The password arrives as the "password" extra, and this
 * screen collects an SMS code before sending both. Tapping the code button checks the phone with
 * isValidPhone, starts the SmsCountdown and asks LoginApi for a "setpay" code. Tapping the set
 * button checks the phone, code and password, hashes the passwords with MD5 and calls
 * UserApi.changePayPassword. onSuccess routes task 5905 to handlePasswordResult and task 1607 to
 * handleCodeResult. On full success a pay-password flag is stored, a BankEventBus event is posted
 * and RESULT_OK is returned.
 */
package com.zalravex.app.business.set_pay_password;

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
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.my_wallet.bindbank.request.BankEventBus;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.common.util.TextFormatter;

import com.zalravex.app.model.CommonDataResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ConfirmPayPswActivity extends BaseActivity implements View.OnClickListener {


    private TextView setPasswordView;
    private TextView sendCodeView;
    private TextView tipView;
    private TextView tipBeforeSendView;
    ClearEditText codeEdit;

    private LoginApi loginRequest;
    private UserApi payRequest;
    private String code;
    private SmsCountdown countdownTimer;
    private String phone;
    /**
     * Static, so one value is shared by every instance of this activity. Each onCreate overwrites
     * it from saved state or the intent, and updateSetPasswordButton and submitPassword read it.
     */
    private static String savedPassword;
    /**
     * Filled only from an "old_password" extra or from saved state. createIntent never sets that
     * extra, so it can be empty, and submitPassword then sends it unhashed.
     */
    private String oldPassword;

    public static Intent createIntent(Context context, String password) {
        Intent intent = new Intent(context, ConfirmPayPswActivity.class);
        intent.putExtra("phone", UserSession.getInstance().getMobile());
        intent.putExtra("password", password);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay_psw);
        // Each lookup is given both the saved bundle and the intent, so values written by
        // onSaveInstanceState come back after the activity is recreated.
        phone = CommonUtils.getString(savedInstanceState, getIntent(), "phone");
        savedPassword = CommonUtils.getString(savedInstanceState, getIntent(), "password");
        oldPassword = CommonUtils.getString(savedInstanceState, getIntent(), "old_password");
        payRequest = new UserApi(this, instanceTag);
        loginRequest = new LoginApi(this, instanceTag);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payRequest != null) {
            payRequest.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.release();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_set_password) {
            submitPassword();
        } else if (id == R.id.tv_code) {
            requestSmsCode();
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.pay_psw_title));
        }

        this.setPasswordView = (TextView) findViewById(R.id.tv_set_password);
        this.codeEdit = (ClearEditText) findViewById(R.id.et_code);
        this.sendCodeView = (TextView) findViewById(R.id.tv_code);
        this.tipView = (TextView) findViewById(R.id.tv_tip);
        this.tipBeforeSendView = (TextView) findViewById(R.id.tv_tip_before_send_code);

        // Both tips show the masked phone. Only one is visible at a time; the countdown state
        // below and a successful code response switch between them.
        tipView.setText(getString(R.string.register_tip4) + TextFormatter.maskPhone(phone));
        this.tipBeforeSendView.setText(getString(R.string.register_tip5) + TextFormatter.maskPhone(phone));
        tipView.setVisibility(View.GONE);
        tipBeforeSendView.setVisibility(View.VISIBLE);

        setPasswordView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        if (countdownTimer == null) {
            // The countdown key is built from the phone number, so each number gets its own key.
            // The 60 and the two label strings are passed to SmsCountdown, which drives
            // sendCodeView.
            countdownTimer = new SmsCountdown(sendCodeView, 60, getString(R.string.register_get_code), getString(R.string.register_time), "key_set_pay_pw_code" + phone, true);
        }
        // Called with false here, while requestSmsCode passes true. Whether the timer then reports
        // that it is counting decides which of the two tips is shown.
        countdownTimer.startCountdown(false);
        if (countdownTimer.isCounting()) {
            tipView.setVisibility(View.VISIBLE);
            tipBeforeSendView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.GONE);
            tipBeforeSendView.setVisibility(View.VISIBLE);
        }

        codeEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSetPasswordButton();
            }

            public void afterTextChanged(Editable s) {

            }
        });

        TextFormatter.restrictToFourDigits(codeEdit);
        // Focus is handed to ConfirmPayPswFocusRunnable 500 ms later, once the layout is attached.
        codeEdit.postDelayed(new ConfirmPayPswFocusRunnable(this), 500L);
        // Sets the initial enabled state, because the watcher reacts only to later edits.
        this.updateSetPasswordButton();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);

        // Dispatches on the task id: 5905 goes to the password handler and 1607 to the code
        // handler. Any other id gets nothing beyond the superclass call.
        switch (task.getId()) {
            case 5905:
                handlePasswordResult(result);
                break;
            case 1607:
                handleCodeResult(result);
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Checks the reply in layers. A null result gives a long toast. A null body or a false
     * isActionSuccess gives a generic short toast, and a false isSuccess shows the server's own
     * message. Only when both flags are true does the screen store the flag, notify subscribers
     * and close.
     */
    private void handlePasswordResult(OKResponseResult result) {
        if (result == null) {
            showLongToast(getString(R.string.request_err));
        } else {
            CommonDataResult responseResult = (CommonDataResult) result.resultObj;
            if (responseResult == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!responseResult.isSuccess()) {
                showShortToast(responseResult.getMsg());
            } else if (!responseResult.isActionSuccess()) {
                showShortToast(getString(R.string.request_err));
            } else {
                showShortToast(getString(R.string.pay_psw_tip5));
                // This is the UserSession in common.util, a different class from the login
                // UserSession imported above; it is updated only after the server confirms.
                com.zalravex.app.common.util.UserSession.getInstance().setPayPassword("1");
                // Posted on the default EventBus, so any subscriber to BankEventBus hears of the
                // change.
                EventBus.getDefault().post(new BankEventBus());
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean isNetworkAvailable, OKHttpTask task) {
        super.onNetUnavailable(isNetworkAvailable, task);
        showLongToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        showLongToast(getString(R.string.network_err));
    }

    /**
     * Accepts exactly eleven digits that start with 1. "13912345678" matches, while "23912345678"
     * or a ten-digit number does not. Only requestSmsCode uses it; submitPassword checks with
     * CommonUtils.isMobileNumber instead.
     */
    private boolean isValidPhone(String phone) {
        String regex = "^(1[0-9])\\d{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    final void updateSetPasswordButton() {
        String c = codeEdit.getText().toString().trim();
        // Both the passed-in password and the trimmed code must be non-empty. A missing password
        // extra keeps the button disabled whatever is typed.
        if (TextUtils.isEmpty(savedPassword) || TextUtils.isEmpty(c)) {
            setPasswordView.setEnabled(false);
        } else {
            setPasswordView.setEnabled(true);
        }
    }

    /**
     * Same layering as handlePasswordResult, except that a false isSuccess puts the server message
     * into code_fail_hint2. On success it swaps to the sent-code tip.
     */
    private void handleCodeResult(OKResponseResult result) {

        if (result == null) {
            showShortToast(getString(R.string.code_fail_hint));
        } else {
            CommonDataResult responseResult = (CommonDataResult) result.resultObj;
            if (responseResult == null) {
                showShortToast(getString(R.string.code_fail_hint));
            } else if (!responseResult.isSuccess()) {
                showShortToast(getString(R.string.code_fail_hint2, responseResult.getMsg()));
            } else if (!responseResult.isActionSuccess()) {
                showShortToast(getString(R.string.code_fail_hint));
            } else {
                tipView.setVisibility(View.VISIBLE);
                tipBeforeSendView.setVisibility(View.GONE);
                showShortToast(getString(R.string.code_success_hint));
            }
        }
    }

    private void requestSmsCode() {
        if (TextUtils.isEmpty(phone)) {
            showLongToast(getString(R.string.phone_hint));
        } else if (!isValidPhone(phone)) {
            showLongToast(getString(R.string.phone_wrong_hint));
        } else {
            // The countdown starts before the request is made, whatever its outcome. The code is
            // requested for the session mobile, which createIntent also used to fill phone.
            countdownTimer.startCountdown(true);
            new LoginApi(this, instanceTag).requestMobileCode(UserSession.getInstance().getMobile(), "setpay", httpCallback);
        }
    }

    private void submitPassword() {
        // Stored in the field, then checked in order: phone present, phone valid by
        // CommonUtils.isMobileNumber, code present, password non-empty and six digits. The first
        // failing check shows its toast, and nothing is sent.
        code = codeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showLongToast(getString(R.string.phone_hint));
        } else if (!CommonUtils.isMobileNumber(phone)) {
            showLongToast(getString(R.string.phone_wrong_hint));
        } else if (TextUtils.isEmpty(code)) {
            showLongToast(getString(R.string.code_hint));
        } else if (!TextUtils.isEmpty(savedPassword) && TextFormatter.isSixDigitCode(savedPassword)) {
            String psw = savedPassword;
            String oldPsw = oldPassword;
            // Empty values skip hashing. psw is non-empty in this branch, so it is always a
            // digest, but an empty oldPsw is passed as it is.
            if (!TextUtils.isEmpty(psw)) {
                psw = Md5Utils.md5(psw);
            }

            if (!TextUtils.isEmpty(oldPsw)) {
                oldPsw = Md5Utils.md5(oldPsw);
            }
            LoadingDialogManager.getInstance().showLoading(this);
            if (payRequest == null) {
                payRequest = new UserApi(this, instanceTag);
            }

            // The hashed new password is passed twice, alongside the phone and the typed code.
            payRequest.changePayPassword(UserSession.getInstance().getUserId(), oldPsw, psw, psw, phone,
                    code, httpCallback);

        } else {
            showLongToast(getString(R.string.password_hint6));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty values are saved, so a field that was empty stays absent after
        // recreation.
        if (!TextUtils.isEmpty(phone)) {
            outState.putString("phone", phone);
        }
        if (!TextUtils.isEmpty(savedPassword)) {
            outState.putString("password", savedPassword);
        }
        if (!TextUtils.isEmpty(oldPassword)) {
            outState.putString("old_password", oldPassword);
        }
    }
}
