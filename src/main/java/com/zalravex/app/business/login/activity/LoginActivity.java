/*
 * Drives the SMS-code login screen: the login and "get code" buttons both start a registration
 * check (task 1610), and its reply in onSuccess either offers registration or moves on to sending
 * a code (task 1607) or logging in with one (task 1603), chosen by loginMode. The loginRequest
 * field is shared by every request, and each showLoading is paired with the dismiss in onFinish. A
 * code can only be used for the number it was sent to: a successful 1607 reply records that number
 * in lastCodePhone, and loginWithCode checks it. Back navigation hands the typed phone to
 * LoginByPswActivity and closes this screen.
 */
package com.zalravex.app.business.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.LoginApi;
import com.zalravex.app.business.login.SmsCountdown;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.dialog.ConfirmDialog;
import com.zalravex.app.common.util.PushPreferences;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.login.SwitchTabEvent;
import com.zalravex.app.model.login.LoginData;
import com.zalravex.app.model.login.UserLoginInfo;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    TextView loginButton;
    private ClearEditText phoneInput;
    private ClearEditText codeInput;

    private TextView codeButton;
    /**
     * Built only once, in initViews; its storage key includes the phone number known at that
     * moment.
     */
    private SmsCountdown countDownButton;
    private LoginApi loginRequest;
    private String phone;
    /**
     * Number the last successfully requested code was sent to. It is empty until a 1607 reply
     * succeeds, so a login attempt is refused before any code has been sent.
     */
    private String lastCodePhone;
    private SharedPreferences preferences;
    /**
     * Chooses what onSuccess does after a 1610 reply: true means log in with the code, false means
     * request a code. It is read only in that reply, so it must match the button that was tapped
     * last.
     */
    private boolean loginMode = false;

    /**
     * Builds the intent that opens this screen with the number prefilled; onCreate reads the same
     * "phone" extra.
     */
    public static Intent createIntent(Context context, String phone) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    /**
     * Prefers the phone passed in the intent or saved state, and otherwise uses the "mobile" value
     * that handleLoginResult stores. Then it wires up the listeners and sets the button state.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(R.string.login_by_mobile_title);
        }
        codeButton = (TextView) findViewById(R.id.tv_code);
        loginButton = (TextView) findViewById(R.id.tv_login);
        phoneInput = (ClearEditText) findViewById(R.id.et_phone);
        codeInput = (ClearEditText) findViewById(R.id.et_code);
        if (TextUtils.isEmpty(phone)) {
            phone = preferences.getString("mobile", "");
        }
        phoneInput.setText(phone);
        if (countDownButton == null) {
            // Uses a 60-step countdown. Its key is "key_login_by_code" followed by the phone, so
            // an empty phone gives just "key_login_by_code".
            countDownButton = new SmsCountdown(codeButton, 60, getString(R.string.register_get_code), getString(R.string.register_time), "key_login_by_code" + phone, true);
        }
        // Starts with false here, while a successful 1607 reply calls it with true.
        countDownButton.startCountdown(false);
        codeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
        codeInput.addTextChangedListener(new CodeInputWatcher(this));
        updateLoginButton();
        // Reset here so that a code requested on an earlier screen instance is never accepted.
        lastCodePhone = "";
    }

    /**
     * The 100 ms post delays showing the keyboard until the view can take focus.
     */
    private void focusInput(EditText editText) {
        if (editText != null) {
            editText.postDelayed(new ShowKeyboardRunnable(this, editText), 100L);
        }
    }

    /**
     * Saves the typed mobile before looking at the reply, so failed logins also prefill it next
     * time. A null result, a null body or null user data each show login_fail_hint3, and a
     * server-side failure shows the server's message.
     */
    private void handleLoginResult(OKResponseResult result) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("mobile", this.phoneInput.getText().toString().trim());
        editor.commit();
        if (result == null) {
            showShortToastRes(R.string.login_fail_hint3);
        } else {
            LoginData loginData = (LoginData) result.resultObj;
            if (loginData == null) {
                showShortToastRes(R.string.login_fail_hint3);
            }
            else if (!loginData.isSuccess()) {
                showShortToast(loginData.getMsg());
            } else {
                UserLoginInfo userLoginInfo = loginData.getData();
                if (userLoginInfo == null) {
                    showShortToastRes(R.string.login_fail_hint3);
                } else {
                    showShortToastRes(R.string.login_success_hint);
                    UserSession.getInstance().login(userLoginInfo);
                    // On a first login, the user is sent to set a password and this screen is
                    // closed without fetching user info.
                    if (userLoginInfo.isFirsLogin()) {
                        startActivity(new Intent(this, SetFirstPswActivity.class));
                        finish();
                    } else {
                        ((SocietyApplication) getApplication()).fetchUserInfo();
                        // Counts LoginActivity instances on the stack. With more than one, it
                        // posts a switch to tab 0 and finishes MainActivity instead of finishing
                        // only this screen.
                        if (ActivityStackManager.getInstance(SocietyApplication.getAppContext()).count(LoginActivity.class) > 1) {
                            SwitchTabEvent event = new SwitchTabEvent();
                            event.position = 0;
                            EventBus.getDefault().post(event);
                            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(MainActivity.class);
                            LogUtils.logError("TEST", "SwitchTabEvent");
                        } else {
                            finish();
                        }
                    }
                }
            }
        }
    }

    // Enables the login button only when both phone and code are filled in
    final void updateLoginButton() {
        String code = this.codeInput.getText().toString().trim();
        // Also refreshes the phone field from the input, which requestSmsCode and loginWithCode
        // later read.
        this.phone = this.phoneInput.getText().toString().trim();
        if (!TextUtils.isEmpty(this.phone) && !TextUtils.isEmpty(code) && this.phone.length() >= 1 && code.length() >= 1) {
            this.loginButton.setEnabled(true);
        } else {
            this.loginButton.setEnabled(false);
        }
    }

    /**
     * Validates the number and then asks the server whether it is registered. The reply comes back
     * as task 1610 in onSuccess, which decides the next step.
     */
    private void checkPhoneRegistered() {
        String mobile = this.phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        } else if (!CommonUtils.isMobileNumber(this.phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        LoadingDialogManager.getInstance().showLoading(this);
        // Created lazily as well as in onCreate, so the request always has a client.
        if (loginRequest == null) {
            loginRequest = new LoginApi(this, this.instanceTag);
        }
        loginRequest.verifyMobileRegistered(mobile, this.httpCallback);
    }

    /**
     * Uses the phone field that updateLoginButton keeps in step with the input. It sends the
     * request type "reg" and gets its reply as task 1607.
     */
    private void requestSmsCode() {
        if (TextUtils.isEmpty(this.phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        } else if (!CommonUtils.isMobileNumber(this.phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        if (loginRequest == null) {
            loginRequest = new LoginApi(this, this.instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        loginRequest.requestMobileCode(this.phone, "reg", this.httpCallback);
    }

    private void loginWithCode() {
        // The code must have been requested for the phone number currently entered
        if (!lastCodePhone.equals(phone)) {
            showShortToast(getString(R.string.login_by_mobile_code_tip));
            return;
        } else {
            // Re-reads the input only after the match check, so the check compares against the
            // field's last synced value.
            phone = phoneInput.getText().toString().trim();
        }
        if (TextUtils.isEmpty(phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        } else if (!CommonUtils.isMobileNumber(phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        String stringExtra = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(stringExtra)) {
            showShortToastRes(R.string.code_hint);
            return;
        }
        // Disables the button and posts EnableLoginRunnable 500 ms later, so rapid repeated taps
        // cannot send duplicate logins.
        loginButton.setEnabled(false);
        loginButton.postDelayed(new EnableLoginRunnable(this), 500L);
        if (loginRequest == null) {
            loginRequest = new LoginApi(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this, false);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device ID from TelephonyManager and the JPush registration ID are sent along with
        // the phone and code. The reply arrives as task 1603.
        String uuid = PushPreferences.getUuid(this, telephonyManager.getDeviceId());
        loginRequest.loginByCode(phone, stringExtra,  JPushInterface.getRegistrationID(SocietyApplication.getAppContext()), uuid, httpCallback);
    }

    /**
     * Shows a confirm dialog offering registration. The OK and cancel handlers both get the dialog
     * so they can act on it.
     */
    private void showRegisterDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, 0);
        confirmDialog.setMessage(getString(R.string.register_tip2));
        confirmDialog.setOkText(getString(R.string.register_tip3));
        confirmDialog.setCancelText(getString(R.string.register_tip1));
        confirmDialog.setOkListener(new RegisterClickListener(this, confirmDialog));
        confirmDialog.setCancelListener(new DialogDismissClickListener(this, confirmDialog));
        CommonUtils.showSafely(confirmDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "LoginByPswActivity onActivityResult");
        switch (requestCode) {
            // A RESULT_OK result for request 1212 closes this screen, and every other result is
            // ignored.
            case 1212:
                if (resultCode == RESULT_OK) {
                    finish();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        phone = phoneInput.getText().toString().trim();
        startActivity(LoginByPswActivity.createIntent(this, phone));
        finish();
    }

    @Override
    public void onClick(View view) {
        // Both buttons first check whether the mobile number is registered
        switch (view.getId()) {
            case R.id.tv_login:
                checkPhoneRegistered();
                // Set after the registration check is started. It is read only when the 1610 reply
                // is handled.
                loginMode = true;
                break;
            case R.id.tv_code: {
                checkPhoneRegistered();
                loginMode = false;
            }
            break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflaterContentView = LayoutInflater.from(this).inflate(R.layout.activity_login_main, null);
        setContentView(inflaterContentView);
        // The phone comes from saved state or the intent under the "phone" key, which
        // onSaveInstanceState and createIntent write.
        phone = CommonUtils.getString(savedInstanceState, getIntent(), "phone");
        loginRequest = new LoginApi(this, this.instanceTag);
        preferences = getSharedPreferences("login", Context.MODE_MULTI_PROCESS);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests, releases the countdown and closes any loading dialog still
        // showing.
        super.onDestroy();
        if (loginRequest != null) {
            loginRequest.cancel();
        }
        if (countDownButton != null) {
            countDownButton.release();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult okHttpResponse) {
        super.onFailure(okHttpTask, okHttpResponse);
        // Maps the failed task to a message: 1603 is login, 1606 is registration and 1607 is the
        // code request.
        switch (okHttpTask.getId()) {
            case 1603:
                showShortToastRes(R.string.login_fail_hint);
                break;
            case 1606:
                showShortToastRes(R.string.register_fail_hint);
                break;
            case 1607:
                showShortToastRes(R.string.code_fail_hint);
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask okHttpTask, OKResponseResult okHttpResponse) {
        super.onFinish(okHttpTask, okHttpResponse);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is consumed here. Returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            phone = phoneInput.getText().toString().trim();
            startActivity(LoginByPswActivity.createIntent(this, phone));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetUnavailable(boolean isNetAvailable, OKHttpTask okHttpTask) {
        super.onNetUnavailable(isNetAvailable, okHttpTask);
        showShortToastRes(R.string.no_net_tip);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the phone only when it is non-empty, so onCreate never restores an empty value.
        if (!TextUtils.isEmpty(phone)) {
            outState.putString("phone", phone);
        }
    }

    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult okHttpResponse) {
        super.onSuccess(okHttpTask, okHttpResponse);
        if (okHttpTask == null) {
            return;
        }
        // Task IDs: 1603 is the code login, 1607 is the code request and 1610 is the registration
        // check.
        switch (okHttpTask.getId()) {
            case 1603:
                handleLoginResult(okHttpResponse);
                return;
            case 1607: {
                if (okHttpResponse == null) {
                    showShortToastRes(R.string.code_fail_hint);
                } else {
                    CommonDataResult commonDataResult = (CommonDataResult) okHttpResponse.resultObj;
                    if (commonDataResult == null) {
                        showShortToastRes(R.string.code_fail_hint);
                    } else if (!commonDataResult.isSuccess()) {
                        showShortToast(getString(R.string.code_fail_hint2, commonDataResult.getMsg()));
                    } else {
                        showShortToastRes(R.string.code_success_hint);
                        // Remembers which number this code was sent to. For example, if the user
                        // then edits the number, the mismatch makes loginWithCode show
                        // login_by_mobile_code_tip.
                        lastCodePhone = phone;
                        countDownButton.startCountdown(true);
                        focusInput(codeInput);
                    }
                }
            }
            break;
            case 1610:
                if (okHttpResponse == null || okHttpResponse.resultObj == null) {
                    showShortToastRes(R.string.request_err);
                    break;
                }
                CommonDataResult commonDataResult = ((CommonDataResult) okHttpResponse.resultObj);
                // If the check reports action success, the registration dialog is shown. If the
                // data is "0", the flow continues with the step chosen by loginMode.
                if (commonDataResult.isActionSuccess()) {
                    showRegisterDialog();
                    return;
                } else if ("0".equals(commonDataResult.getData())) {
                    if (loginMode) {
                        loginWithCode();
                    } else {
                        requestSmsCode();
                    }
                } else {
                    // Falls back to request_err when the server gives no message.
                    showShortToast(commonDataResult.getMsg() == null ? getString(R.string.request_err) : commonDataResult.getMsg());
                }
                break;
        }
    }

}
