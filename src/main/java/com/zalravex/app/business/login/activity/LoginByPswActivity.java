/*
 * Drives the phone-and-password login screen. Tapping login first checks registration (task 1610),
 * and a "0" reply leads to loginWithPassword, which sends an MD5 digest of the password (task
 * 1604). A successful login saves the mobile, starts the UserSession, fetches user info and leaves
 * the login flow. Both the close button and the back key post LogoutEvent when there is no valid
 * session, and the switch button hands the typed phone to the SMS-code LoginActivity.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.Md5Utils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.find_password.FindPasswordActivity;
import com.zalravex.app.business.login.LoginApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.dialog.ConfirmDialog;
import com.zalravex.app.common.util.PushPreferences;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.StringDataResult;
import com.zalravex.app.model.eventbus.login.LogoutEvent;
import com.zalravex.app.model.login.LoginData;
import com.zalravex.app.model.login.UserLoginInfo;

import org.greenrobot.eventbus.EventBus;

public class LoginByPswActivity extends BaseActivity implements View.OnClickListener {
    private View topView;
    private View logoView;
    TextView loginButton;
    private TextView switchLoginButton;
    private TextView registerButton;
    private TextView forgotPasswordButton;
    private ImageView closeButton;
    ClearEditText phoneInput;
    ClearEditText passwordInput;
    private LoginApi loginRequest;
    private String phone;
    private SharedPreferences preferences;
    /**
     * Never read or written anywhere else in this class.
     */
    private boolean loginFlag = false;
    /**
     * Builds the intent that opens this screen with the number prefilled. LoginActivity uses it
     * when the user goes back.
     */
    public static Intent createIntent(Context context, String phone) {
        Intent intent = new Intent(context, LoginByPswActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().reset();
        }
        topView = findViewById(R.id.v_top);
        // The top view is padded by the status bar height, and any value under 15 becomes 20. For
        // example, 0 gives 20 and 24 stays 24.
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight < 15) {
            statusBarHeight = 20;
        }
        topView.setPadding(0, statusBarHeight, 0, 0);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        forgotPasswordButton = (TextView) findViewById(R.id.tv_forgot_password);
        loginButton = (TextView) findViewById(R.id.tv_login);
        switchLoginButton = (TextView) findViewById(R.id.tv_switch_login);
        registerButton = (TextView) findViewById(R.id.tv_register);
        phoneInput = (ClearEditText) findViewById(R.id.et_phone);
        passwordInput = (ClearEditText) findViewById(R.id.et_password);
        logoView = findViewById(R.id.v_logo);
        registerButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        switchLoginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // If no phone was passed in, it uses the "mobile" value saved by handleLoginResult on a
        // previous attempt.
        if (TextUtils.isEmpty(phone)) {
            phone = preferences.getString("mobile", "");
        }
        phoneInput.setText(phone);
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        updateLoginButton();
    }

    /**
     * Posts the keyboard request 100 ms later so the field can take focus first.
     */
    void focusInput(EditText editText) {
        if (editText != null) {
            editText.postDelayed(new LoginPswShowKeyboard(this, editText), 100L);
        }
    }

    /**
     * Saves the typed mobile before checking the reply. Null results or missing user data show
     * login_fail_hint3.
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
                    ((SocietyApplication) getApplication()).fetchUserInfo();
                    // With more than one instance of this screen on the stack, only MainActivity
                    // is finished. Otherwise this screen closes itself.
                    if (ActivityStackManager.getInstance(SocietyApplication.getAppContext()).count(LoginByPswActivity.class) > 1) {
                        ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(MainActivity.class);
                    } else {
                        finish();
                    }
                }
            }
        }
    }

    // Enables the login button only when both phone and password are filled in
    final void updateLoginButton() {
        String password = this.passwordInput.getText().toString().trim();
        // Keeps the phone field in step with the input, which checkPhoneRegistered validates.
        this.phone = this.phoneInput.getText().toString().trim();
        if (!(TextUtils.isEmpty(this.phone))) {
            if (!(TextUtils.isEmpty(password))) {
                if (password.length() >= 1 && phone.length() >= 1) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
                return;
            }
        }
        loginButton.setEnabled(false);
    }


    /**
     * Checks the format directly: the number must start with "1" and be exactly 11 characters
     * long. For example, "1234567890" has 10 characters and is rejected with phone_wrong_hint.
     */
    private void loginWithPassword() {
        phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToastRes(R.string.phone_hint);
            return;
        } else if (phone.indexOf("1") != 0 || phone.length() != 11) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        String psw = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(psw)) {
            showShortToastRes(R.string.password_hint2);
            return;
        }
        loginButton.setEnabled(false);
        // Disables the button and posts EnableLoginButtonRunnable 500 ms later to block rapid
        // repeated submissions.
        loginButton.postDelayed(new EnableLoginButtonRunnable(this), 500L);
        if (loginRequest == null) {
            loginRequest = new LoginApi(this, instanceTag);
        }
        String enPsw = psw;
        if (psw != null && !TextUtils.isEmpty(psw)) {
            // loginByPassword receives the Md5Utils.md5 result rather than the typed text.
            enPsw = Md5Utils.md5(psw);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String uuid = PushPreferences.getUuid(this, telephonyManager.getDeviceId());
        // The reply arrives as task 1604 and is handled by handleLoginResult.
        loginRequest.loginByPassword(phone, enPsw,  JPushInterface.getRegistrationID(SocietyApplication.getAppContext()), uuid, httpCallback);
    }

    /**
     * Validates the number and starts the registration check. Its 1610 reply decides whether to
     * offer registration or go on to loginWithPassword.
     */
    private void checkPhoneRegistered() {
        String mobile = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        } else if (!CommonUtils.isMobileNumber(phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        LoadingDialogManager.getInstance().showLoading(this);
        if (loginRequest == null) {
            loginRequest = new LoginApi(this, this.instanceTag);
        }
        loginRequest.verifyMobileRegistered(mobile, this.httpCallback);
    }

    private void showRegisterDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, 0);
        dialog.setMessage(getString(R.string.register_tip2));
        dialog.setOkText(getString(R.string.register_tip3));
        dialog.setCancelText(this.getString(R.string.register_tip1));
        dialog.setOkListener(new LoginRegisterClickListener(this, dialog));
        dialog.setCancelListener(new LoginDismissClickListener(this, dialog));
        CommonUtils.showSafely(dialog);
    }

    @Override
    public boolean needsEventBus() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "LoginByPswActivity onActivityResult");
        switch (requestCode) {
            // Request 1010 is the registration screen. RESULT_OK there closes this login screen as
            // well.
            case 1010:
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forgot_password:
                // Tapping forgot-password opens FindPasswordActivity without closing this screen.
                startActivity(new Intent(this, FindPasswordActivity.class));
                return;
            case R.id.tv_login:
                // Check first whether the mobile number is registered
                checkPhoneRegistered();
                return;
            case R.id.tv_switch_login:
                phone = phoneInput.getText().toString().trim();
                // Carries the typed phone over to the SMS-code login, then closes this screen.
                startActivity(LoginActivity.createIntent(this, phone));
                finish();
                return;
            default:
                return;
            case R.id.iv_close:
                // Both branches finish the screen. LogoutEvent is posted only when UserSession has
                // no valid login.
                if (!UserSession.getInstance().hasValidLogin()) {
                    EventBus.getDefault().post(new LogoutEvent());
                    finish();
                }else
                    finish();
                return;
            case R.id.tv_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), 1010);
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflaterContentView = LayoutInflater.from(this).inflate(R.layout.activity_login_by_psw, null);
        setContentView(inflaterContentView);
        // Restores the phone from saved state or the intent under the "phone" key that
        // createIntent and both onSaveInstanceState overloads use.
        phone = CommonUtils.getString(savedInstanceState, getIntent(), "phone");
        loginRequest = new LoginApi(this, this.instanceTag);
        preferences = getSharedPreferences("login", Context.MODE_MULTI_PROCESS);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels outstanding requests and closes any loading dialog left open.
        super.onDestroy();
        if (loginRequest != null) {
            loginRequest.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult okHttpResponse) {
        super.onFailure(okHttpTask, okHttpResponse);
        // Task IDs here: 1604 is the password login, 1606 is registration and 1607 is the code
        // request.
        switch (okHttpTask.getId()) {
            case 1604:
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
        // Closes the loading dialog opened by checkPhoneRegistered or loginWithPassword once a
        // request completes.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the first back press the same way as the close button. Returning true stops the
        // default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            if (!UserSession.getInstance().hasValidLogin()) {
                EventBus.getDefault().post(new LogoutEvent());
                finish();
            }else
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(!TextUtils.isEmpty(phone)){
            outState.putString("phone", phone);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if(!TextUtils.isEmpty(phone)){
            outState.putString("phone", phone);
        }
    }

    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult okHttpResponse) {
        super.onSuccess(okHttpTask, okHttpResponse);
        if (okHttpTask == null)
            return;
        switch (okHttpTask.getId()) {
            case 1604:
                handleLoginResult(okHttpResponse);
                return;
            case 1610:
                // Assumes okHttpResponse is non-null on this path.
                CommonDataResult dataResult = (CommonDataResult) okHttpResponse.resultObj;
                if (dataResult == null) {
                    // Fall back to the raw response to show the server's message
                    StringDataResult stringDataResult = JsonUtils.fromJson(okHttpResponse.result, StringDataResult.class);
                    String msg = "";
                    if (stringDataResult != null) {
                        msg = stringDataResult.getMsg();
                    }
                    // If there is no parsed body and the raw body has no message, request_err is
                    // shown instead.
                    showShortToast(TextUtils.isEmpty(msg) ? getString(R.string.request_err) : msg);
                    return;
                }
                if (dataResult.isActionSuccess()) {
                    showRegisterDialog();
                }else if("0".equals(dataResult.getData())){
                    // A "0" result means the number is registered, so login proceeds. It
                    // re-validates the phone with its own 11-digit check.
                    loginWithPassword();
                } else {
                    showShortToast(dataResult.getMsg() == null ? getString(R.string.request_err) : dataResult.getMsg());
                }
                break;
        }
    }

}
