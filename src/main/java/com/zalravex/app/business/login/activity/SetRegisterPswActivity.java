/*
 * Final registration screen. Using the phone and parentId passed in, the user enters the SMS code
 * and a password, registers, and is then logged in. A 60-second SmsCountdown on the code button
 * starts when the screen opens and again after each successful code request. Two text watchers
 * keep the register button in step through updateRegisterButton. Register sends the MD5 of the
 * password; a successful task 1606 result leads to loginAfterRegister, and a successful task 1604
 * result stores the session and leaves the flow.
 */
package com.zalravex.app.business.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.Md5Utils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.AppUrls;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.base.activity.WebViewerActivity;
import com.zalravex.app.business.login.LoginApi;
import com.zalravex.app.business.login.SmsCountdown;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.util.PushPreferences;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.login.LoginData;
import com.zalravex.app.model.login.UserLoginInfo;
import com.zalravex.app.model.register.RegisterData;

public class SetRegisterPswActivity extends BaseActivity implements View.OnClickListener {
    private TextView codeView;
    /**
     * Not private, unlike the other views. submitRegistration disables it and posts
     * SetRegisterPswEnableTask to run 500 ms later.
     */
    TextView registerButton;
    private View tipLayout;
    private TextView tipView;
    private ClearEditText passwordEditText;
    private ClearEditText codeEditText;
    private LoginApi requestManager;
    /**
     * Created once in initViews with a 60-second span and a key made of
     * "key_register_set_psw_code" plus the phone, so the key differs for each number. It is
     * released in onDestroy.
     */
    private SmsCountdown codeTimer;
    /**
     * Comes from the intent or the saved state. initViews replaces null or empty with "", so the
     * tip text and the timer key never receive null.
     */
    private String phone;
    /**
     * Trimmed password text cached on each updateRegisterButton call. submitRegistration reads the
     * input again instead of this field.
     */
    private String password;
    /**
     * Passed to LoginApi.register, and saved and restored the same way as phone.
     */
    private String parentId;
    /**
     * The "login" preferences opened in onCreate. handleLoginResult writes the phone there under
     * "mobile".
     */
    private SharedPreferences prefs;

    /**
     * Puts phone and parentId under the keys that onCreate reads back.
     */
    public static Intent createIntent(Context context, String phone, String parentId) {
        Intent intent = new Intent(context, SetRegisterPswActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("parentId", parentId);
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(R.string.login_by_mobile_code_tip9);
        }

        tipLayout = findViewById(R.id.ll_tip);
        tipView = (TextView) findViewById(R.id.tv_tip);
        codeView = (TextView) findViewById(R.id.tv_code);
        registerButton = (TextView) findViewById(R.id.tv_register);
        passwordEditText = (ClearEditText) findViewById(R.id.et_psw);
        codeEditText = (ClearEditText) findViewById(R.id.et_code);
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        // Shows the target phone in the tip row, which also opens the terms page when tapped.
        tipView.setText(getString(R.string.login_by_mobile_code_tip6, phone));
        if (codeTimer == null) {
            codeTimer = new SmsCountdown(codeView,
                                         60,
                                         getString(R.string.register_get_code),
                                         getString(R.string.register_time),
                                         "key_register_set_psw_code" + phone,
                                         true);
        }
        // RegisterActivity opens this screen after a successful code request, so the countdown
        // runs from the start.
        codeTimer.startCountdown(true);
        codeView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        passwordEditText.addTextChangedListener(new SetRegisterPswWatcher(this));
        codeEditText.addTextChangedListener(new SetRegisterCodeWatcher(this));
        updateRegisterButton();
    }

    /**
     * Posts SetRegisterPswShowKeyboard on the field to run 100 ms later. A null field is ignored.
     */
    private void focusInput(EditText editText) {
        if (editText != null) {
            editText.postDelayed(new SetRegisterPswShowKeyboard(this,
                                                                editText), 100L);
        }
    }

    /**
     * Stores the phone under "mobile" and commits it synchronously before the result is checked,
     * so the phone is saved even when login fails. Each missing or failed layer shows a toast and
     * stops. On success the UserLoginInfo goes to UserSession.login and the result is set to
     * RESULT_OK.
     */
    private void handleLoginResult(OKResponseResult result) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("mobile", phone);
        editor.commit();
        if (result == null) {
            this.showShortToastRes(R.string.login_fail_hint);
            return;
        }
        LoginData userData = (LoginData) result.resultObj;
        if (userData == null) {
            this.showShortToastRes(R.string.login_fail_hint);
            return;
        }
        if (!userData.isSuccess()) {
            this.showShortToast(userData.getMsg());
            return;
        }
        UserLoginInfo loginData = userData.getData();
        if (loginData == null) {
            this.showShortToastRes(R.string.login_fail_hint);
            return;
        }
        this.showShortToastRes(R.string.login_success_hint);
        setResult(Activity.RESULT_OK);
        UserSession.getInstance().login(loginData);
        // If more than one LoginByPswActivity is on the stack, for example 2, MainActivity is
        // finished. With 1 or 0, only this screen closes.
        int pageCount = ActivityStackManager.getInstance(SocietyApplication.getAppContext()).count(LoginByPswActivity.class);
        if (pageCount > 1) {
            ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(MainActivity.class);
        } else {
            finish();
        }
    }

    /**
     * 处理注册结果
     */
    private void handleRegisterResult(OKResponseResult result, String phone, String parentId) {
        // parentId holds obj2 of the register task, the MD5 password that it sent (LoginApi.register).
        // An empty one counts as a failed registration, the same as an empty phone.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(parentId)) {
            this.showShortToastRes(R.string.register_fail_hint);
            return;
        }
        // Each missing layer (result, body, data) shows the generic failure toast. The server
        // message appears only when the body reports failure.
        if (result == null) {
            this.showShortToastRes(R.string.register_fail_hint);
            return;
        }
        RegisterData userData = (RegisterData) result.resultObj;
        if (userData == null) {
            this.showShortToastRes(R.string.register_fail_hint);
            return;
        }
        if (!userData.isSuccess()) {
            this.showShortToast(userData.getMsg());
            return;
        }
        if (userData.getData() == null) {
            this.showShortToastRes(R.string.register_fail_hint);
            return;
        }
        this.showShortToastRes(R.string.register_success_tip);
        // The follow-up login is sent only after a body with success and non-null data.
        loginAfterRegister(phone, parentId);
    }

    /**
     * Logs in with phone and parentId, which holds the MD5 password that the register task sent,
     * the push registration id, and a UUID that PushPreferences derives from the device id.
     */
    private void loginAfterRegister(String phone, String parentId) {
        // When CommonUtils reports no network, no login request is sent and no message is shown.
        if (CommonUtils.isNetworkAvailable(this)) {
            if (requestManager == null) {
                this.requestManager = new LoginApi(this, this.instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(this);
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice = tm.getDeviceId();
            String tmString = PushPreferences.getUuid(this, tmDevice);
            this.requestManager.loginByPassword(phone,
                                                parentId,
                                                JPushInterface.getRegistrationID(SocietyApplication.getAppContext()),
                                                tmString,
                                                this.httpCallback);
        }
    }

    /**
     * Runs at start and from both text watchers, so it sees every change to either field.
     */
    final void updateRegisterButton() {
        String code = codeEditText.getText().toString().trim();
        password = passwordEditText.getText().toString().trim();

        // 手机号、验证码、密码都有输入时，才能使注册按钮生效
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || phone.length() < 1 || code.length() < 1 || TextUtils.isEmpty(password) || password.length() < 1) {
            registerButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
        }
        // Auto-advance. When the trimmed code is exactly 4 characters and the password is still
        // empty, the keyboard is hidden and focus moves to the password field after 100 ms. For
        // example, "1234" jumps and "12345" does not.
        if (TextUtils.isEmpty(password) && !TextUtils.isEmpty(code) && code.length() == 4) {
            CommonUtils.hideKeyboard(this, codeEditText);
            focusInput(passwordEditText);
        }
    }

    /**
     * Checks the cached phone first. It then requires a trimmed password of at least 6 characters
     * that TextFormatter.isStrongPassword accepts. Beyond the button state, it does not check the
     * code.
     */
    private void submitRegistration() {
        if (TextUtils.isEmpty(phone)) {
            this.showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        if (!CommonUtils.isMobileNumber(this.phone)) {
            this.showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        String code = this.codeEditText.getText().toString().trim();
        String psw = this.passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(psw) || psw.length() < 6 || !TextFormatter.isStrongPassword(psw)) {
            this.showShortToast(getString(R.string.set_password_fail_tip1));
            return;
        }
        if (!TextUtils.isEmpty(psw)) {
            // Only the MD5 value of the password is sent.
            psw = Md5Utils.md5(psw);
        }
        // With the button disabled, a second tap within the 500 ms before SetRegisterPswEnableTask
        // runs does not reach this method.
        this.registerButton.setEnabled(false);
        this.registerButton.postDelayed(new SetRegisterPswEnableTask(this), 500);
        LoadingDialogManager.getInstance().showLoading(this);
        if (requestManager == null) {
            this.requestManager = new LoginApi(this, this.instanceTag);
        }
        this.requestManager.register(phone, code, psw, parentId, this.httpCallback);
    }

    /**
     * Resend path for the code button, using the same phone checks and the "reg" type as
     * RegisterActivity. The countdown restarts only after a successful response, in onSuccess.
     */
    private void requestSmsCode() {
        if (TextUtils.isEmpty(this.phone)) {
            this.showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        if (!CommonUtils.isMobileNumber(this.phone)) {
            this.showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        if (requestManager == null) {
            this.requestManager = new LoginApi(this, this.instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        this.requestManager.requestMobileCode(this.phone, "reg", this.httpCallback);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_register) {
            submitRegistration();
        } else if (id == R.id.tv_code) {
            requestSmsCode();
        } else if (id == R.id.ll_tip) {
            startActivity(WebViewerActivity.createIntent(this,
                                                         getString(R.string.register_agreement),
                                                         AppUrls.TERMS_URL));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_register_set_psw, null));
        // Phone and parentId must be read before initViews, which uses the phone for the tip text
        // and the timer key.
        this.phone = CommonUtils.getString(savedInstanceState, getIntent(), "phone");
        this.parentId = CommonUtils.getString(savedInstanceState, getIntent(), "parentId");
        this.requestManager = new LoginApi(this, this.instanceTag);
        this.prefs = getSharedPreferences("login", Context.MODE_MULTI_PROCESS);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests, releases the countdown and closes the shared loading dialog.
        super.onDestroy();
        if (requestManager != null) {
            requestManager.cancel();
        }
        if (codeTimer != null) {
            codeTimer.release();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult fail) {
        super.onFailure(task, fail);
        int id = task.getId();
        // Each of the failed task ids 1606, 1607 and 1604 gets its own toast. Other ids get only
        // what super does.
        if (id == 1606) {
            this.showShortToastRes(R.string.register_fail_hint);
        } else if (id == 1607) {
            this.showShortToastRes(R.string.code_fail_hint);
        } else if (id == 1604) {
            this.showShortToastRes(R.string.login_fail_hint);
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog opened by the register, login and code requests.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean fromNet, OKHttpTask task) {
        super.onNetUnavailable(fromNet, task);
        this.showShortToastRes(R.string.no_net_tip);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Only non-empty values are saved, under the keys that onCreate reads.
        if (!TextUtils.isEmpty(phone)) {
            outState.putString("phone", phone);
        }
        if (!TextUtils.isEmpty(parentId)) {
            outState.putString("parentId", parentId);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        int taskId = task.getId();
        // For task 1607, a successful body restarts the 60-second countdown and moves focus to the
        // code field. A null result or body shows the code hint, and a failed body shows the hint
        // with the server message.
        if (taskId == 1607) {
            if (result == null) {
                this.showShortToastRes(R.string.code_fail_hint);
                return;
            }
            CommonDataResult codeData = (CommonDataResult) result.resultObj;
            if (codeData == null) {
                this.showShortToastRes(R.string.code_fail_hint);
                return;
            }
            if (!codeData.isSuccess()) {
                this.showShortToast(getString(R.string.code_fail_hint2, codeData.getMsg()));
                return;
            }
            this.showShortToastRes(R.string.code_success_hint);
            codeTimer.startCountdown(true);
            focusInput(codeEditText);
        } else if (taskId == 1604) {
            // The login response is handled entirely by handleLoginResult.
            handleLoginResult(result);
        } else if (taskId == 1606) {
            // obj1 and obj2 of the register task are the phone and the MD5 password, read as phone
            // and parentId for the follow-up login.
            handleRegisterResult(result, (String) task.getObj1(),
                                 (String) task.getObj2());
        }
    }

}
