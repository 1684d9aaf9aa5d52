/*
 * Runs the sign-in screen where a user logs in with a phone number and SMS code, or through WeChat
 * authorization. initViews wires the inputs so that each edit re-evaluates the Get Code view, the
 * login button and the font size. Clicks send requests through one shared LoginBindRequest.
 * Responses come back to onSuccess, onFailure and onFinish, which branch on the task id. A
 * successful login is stored through LoginManager and then routes to the WeChat bind page, the
 * guide page or simply closes. The "login" preferences file remembers the last phone number; it
 * prefills the field and also forms part of the countdown key.
 */
package com.zalravex.app.business.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.util.LogUtil;
import com.melrifen.base.ui.ClearEditText;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.guide.GuideAfterLoginActivity;
import com.zalravex.app.business.login.SmsCountdown;
import com.zalravex.app.business.login.logic.LoginBindRequest;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.login.util.LoginPrefs;
import com.zalravex.app.common.util.ActivityUtil;
import com.zalravex.app.common.weixin.WeixinAuthManager;
import com.zalravex.app.common.weixin.WeixinListener;
import com.zalravex.app.common.view.agreement.AgreementHelper;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.login.LogoutEvent;
import com.zalravex.app.model.login.LoginData;
import com.zalravex.app.model.login.UserLoginInfo;
import com.zalravex.app.model.weixin.WeixinUser;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码登录
 */
public class LoginWithCodeActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText phoneInput;
    private ClearEditText codeInput;
    private TextView getCodeView;
    private View loginView;
    private TextView loginText;
    private ProgressBar loginProgress;
    private View otherLoginHeader;
    private TextView wxLoginView;

    /**
     * Created lazily by whichever of requestCode, doLogin or the WeChat success callback runs
     * first, then reused; onDestroy cancels it.
     */
    private LoginBindRequest loginTask;
    /**
     * Built once in initViews with a 60-second length. While it is counting, updateGetCodeState
     * leaves the Get Code view untouched.
     */
    private SmsCountdown countDownHelper;
    private AgreementHelper agreementHelper;
    /**
     * Holds the "login" preferences file; the "mobile" key is read in initViews and written by
     * saveMobile.
     */
    private SharedPreferences prefs;

    /**
     * Read in onCreate and saved again in onSaveInstanceState only when non-empty. Every request
     * receives "" when it is empty.
     */
    private String parentId = "";

    /**
     * Set in onCreate when the screen width exceeds 480. It selects both the layout and the pair
     * of text sizes used by adjustTextSize.
     */
    private boolean isLargeScreen;
    /**
     * Cleared only by the first delayed focus that runs while WeChat is available, so that focus
     * opens no keyboard.
     */
    private boolean firstFocus = true;


    /**
     * Returns null for a null context, so callers must check the result before starting it.
     */
    public static Intent createIntent(Context context) {
        if (context == null) {
            return null;
        }
        return new Intent(context, LoginWithCodeActivity.class);
    }

    /**
     * Must run after setContentView because every view comes from findViewById. The agreement
     * helper and countdown are created before the first updateGetCodeState and updateLoginButton
     * calls, which read them.
     */
    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }

        TextView loginTip = (TextView) findViewById(R.id.tv_login_tip);
        phoneInput = (ClearEditText) findViewById(R.id.et_phone);
        codeInput = (ClearEditText) findViewById(R.id.et_code);
        getCodeView = (TextView) findViewById(R.id.tv_code);
        loginView = findViewById(R.id.v_login);
        loginText = (TextView) findViewById(R.id.tv_login);
        loginProgress = (ProgressBar) findViewById(R.id.pb_login);
        otherLoginHeader = findViewById(R.id.v_other_login_header);
        wxLoginView = (TextView) findViewById(R.id.tv_wx_login);

        // Starts with the idle button text and the progress bar hidden.
        setLoginLoading(false);
        if (agreementHelper == null) {
            agreementHelper = new AgreementHelper();
        }
        // Agreement is one of the login button's conditions, so toggling the checkbox re-evaluates
        // the button.
        agreementHelper.bind(findViewById(R.id.v_agreement), true, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateLoginButton();
            }
        });
        if (prefs == null) {
            prefs = getSharedPreferences("login", MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }
        // A previously saved number prefills the phone field and switches the tip to the
        // returning-user text.
        String mobile = prefs.getString("mobile", "");
        if (!TextUtils.isEmpty(mobile)) {
            phoneInput.setText(mobile);
            loginTip.setText(R.string.login_again_tip);
        } else {
            loginTip.setText(R.string.login_tip);
        }
        // The countdown key appends the stored mobile to a fixed prefix, so each saved number gets
        // its own key.
        if (countDownHelper == null) {
            countDownHelper = new SmsCountdown(getCodeView, 60,
                    getString(R.string.register_get_code), getString(R.string.register_time),
                    "key_login_by_code" + mobile, true);
        }
        // Called here with false; true is passed only after a successful code response in
        // onSuccess.
        countDownHelper.startCountdown(false);

        getCodeView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        wxLoginView.setOnClickListener(this);
        // Each phone edit re-checks the Get Code view, the login button and the field's font size.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateGetCodeState();
                updateLoginButton();
                adjustTextSize(phoneInput);
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
                adjustTextSize(codeInput);
            }
        });
        // Runs once so the initial enabled states and sizes match any prefilled number.
        updateGetCodeState();
        updateLoginButton();
        adjustTextSize(phoneInput);
        adjustTextSize(codeInput);

        // When WeChat is available, the other-login row is shown and no field is focused here.
        // Otherwise the row is hidden and focus goes to the phone field.
        if (WeixinAuthManager.getInstance().isWeixinAvailable()) {
            setOtherLoginVisible(true);
        } else {
            setOtherLoginVisible(false);
            requestFocusDelayed(phoneInput);
        }
    }

    // 输入为空时使用较小字号，有内容时使用较大字号
    private void adjustTextSize(EditText textView) {
        // Text that is blank after trimming counts as empty. Large screens use 16 when empty and
        // 23 when filled; small screens use 15 and 20. For example, typing the first digit on a
        // small screen moves the field from 15 to 20, and setTextSize is skipped when the size is
        // already equal.
        if (textView == null) {
            return;
        }
        float textSize = textView.getTextSize();
        int expectSize;
        if (isLargeScreen) {
            expectSize = TextUtils.isEmpty(textView.getText().toString().trim()) ? 16 : 23;
        } else {
            expectSize = TextUtils.isEmpty(textView.getText().toString().trim()) ? 15 : 20;
        }
        if (textSize !=  expectSize) {
            textView.setTextSize(expectSize);
        }
    }

    /**
     * Reports to the base activity that this page needs the network; it always returns true.
     */
    public boolean isNetworkRequired() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The login click records ActivityUtil.onLoginClick after doLogin, even when validation
        // stopped it. The WeChat click shows the loading dialog before auth, and each
        // weixinListener callback dismisses it.
        switch (v.getId()) {
            case R.id.v_login:
                doLogin();
                ActivityUtil.onLoginClick();
                break;
            case R.id.tv_code:
                requestCode();
                break;
            case R.id.tv_wx_login:
                LoadingDialogManager.getInstance().showLoading(this);
                WeixinAuthManager.getInstance().auth(weixinListener);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads "parent_id" from the saved state or the intent, the same key onSaveInstanceState
        // writes.
        parentId = CommonUtils.getString(savedInstanceState, getIntent(), "parent_id");
        // A width above 480 selects the full layout; anything else gets the small one.
        isLargeScreen = CommonUtils.getScreenWidth(SocietyApplication.getAppContext()) > 480;
        View root = LayoutInflater.from(this).inflate(
                isLargeScreen ? R.layout.activity_login_with_code : R.layout.activity_login_with_code_small,
                null);
        setContentView(root);
        setStatusBarPlaceholder(root);
        initViews();
        ActivityUtil.onLoginPageCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the listener and releasing the auth manager keeps late WeChat callbacks from
        // reaching this finished screen. The pending request is cancelled, the countdown released
        // and any loading dialog dismissed.
        weixinListener = null;
        WeixinAuthManager.getInstance().release();
        if (loginTask != null) {
            loginTask.cancel();
        }
        if (countDownHelper != null) {
            countDownHelper.release();
        }
        if (agreementHelper != null) {
            agreementHelper.destroy();
            agreementHelper = null;
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // Failure toasts depend on the task id: 1607 gets the code hint, while 1611 and 1614 share
        // the login hint.
        switch (task.getId()) {
            case 1607:
                showShortToastRes(R.string.code_fail_hint);
                break;
            case 1611:
            case 1614:
                showShortToastRes(R.string.login_fail_hint);
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Every task dismisses the dialog. Only 1611 also resets the button, because doLogin shows
        // progress on the button instead of the dialog.
        LoadingDialogManager.getInstance().dismiss();
        if (task.getId() == 1611) {
            setLoginLoading(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is handled here. If no user is logged in, a
        // LogoutEvent is posted before finishing, and returning true keeps the base class from
        // handling the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 如果用户此时已经登录了，那么不需要发广播，否则需要触发退出事件。
            if (!LoginManager.getInstance().isLogin()) {
                EventBus.getDefault().post(new LogoutEvent());
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetUnavailable(boolean available, OKHttpTask task) {
        super.onNetUnavailable(available, task);
        showShortToastRes(R.string.no_net_tip);
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityUtil.onPagePause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityUtil.onPageResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skips empty values, so a restore without a parent id falls back to the intent.
        if (!TextUtils.isEmpty(parentId)) {
            outState.putString("parent_id", parentId);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // A null task is ignored because every branch below switches on its id.
        if (task == null) {
            return;
        }
        switch (task.getId()) {
            case 1607:
                // For 1607, a null result, a missing data object or an unsuccessful flag each stop
                // with a toast; only the unsuccessful case shows the server's message. Success
                // starts the countdown with true and moves focus to the code field.
                if (result == null) {
                    showShortToastRes(R.string.code_fail_hint);
                    return;
                }
                CommonDataResult dataResult1 = (CommonDataResult) result.resultObj;
                if (dataResult1 == null) {
                    showShortToastRes(R.string.code_fail_hint);
                    return;
                }
                if (!dataResult1.isSuccess()) {
                    showShortToast(dataResult1.getMsg());
                    return;
                }
                showShortToastRes(R.string.code_success_hint);
                if (countDownHelper != null) {
                    countDownHelper.startCountdown(true);
                }
                requestFocusDelayed(codeInput);
                break;
            case 1611:
                handleLoginResult(result);
                break;
            case 1614:
                // The WeixinUser attached to the task as its local object is handed on so the bind
                // page can reuse it.
                handleWeixinLoginResult(result, (WeixinUser) task.getLocalObj());
                break;
        }
    }


    /**
     * Receives the WeChat authorization result; every callback first dismisses the dialog shown on
     * click. Success needs a non-empty unionid before anything is sent. The dialog is then shown
     * again for the login request and is dismissed in onFinish.
     */
    WeixinListener weixinListener = new WeixinListener() {
        @Override
        public void onSuccess(WeixinUser data) {
            LoadingDialogManager.getInstance().dismiss();
            if (data == null) {
                showShortToastRes(R.string.login_fail_hint);
                return;
            }
            if (TextUtils.isEmpty(data.unionid)) {
                LogUtil.log("test", "weixin unionid is null");
                showShortToastRes(R.string.login_fail_hint);
                return;
            }
            if (loginTask == null) {
                loginTask = new LoginBindRequest(LoginWithCodeActivity.this, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(LoginWithCodeActivity.this);
            loginTask.loginByWeixin(data.unionid, TextUtils.isEmpty(parentId) ? "" : parentId, data, httpCallback);
        }

        @Override
        public void onFailure() {
            LoadingDialogManager.getInstance().dismiss();
            showShortToastRes(R.string.login_fail_hint);
        }

        @Override
        public void onCancel() {
            LoadingDialogManager.getInstance().dismiss();
        }
    };

    /**
     * A null result, a missing data object or an unsuccessful flag each end with a toast. A
     * response without a user id sends the WeixinUser and parentId to BindPhoneAfterLoginActivity
     * and closes this screen. Otherwise the user is saved and logged in, and the screen closes.
     */
    private void handleWeixinLoginResult(OKResponseResult result, WeixinUser data) {
        if (result == null) {
            showShortToastRes(R.string.login_fail_hint);
            return;
        }

        LoginData loginData = (LoginData) result.resultObj;
        if (loginData == null) {
            showShortToastRes(R.string.login_fail_hint);
            return;
        }

        if (!loginData.isSuccess()) {
            showShortToast(loginData.getMsg());
            return;
        }

        UserLoginInfo userLoginInfo = loginData.getData();
        if (userLoginInfo == null || TextUtils.isEmpty(userLoginInfo.getUserId())) {
            startActivity(BindPhoneAfterLoginActivity.createIntent(this, data, parentId));
            finish();
            return;
        }

        showShortToastRes(R.string.login_success_hint);
        LoginManager.getInstance().saveLoginInfo(userLoginInfo);
        LoginManager.getInstance().login(userLoginInfo);
        finish();
    }

    private void handleLoginResult(OKResponseResult result) {
        // The number is saved before any check, so it is remembered even when login fails. The
        // next launch prefills it and uses it in the countdown key.
        saveMobile();
        if (result == null) {
            showShortToastRes(R.string.login_fail_hint4);
            return;
        }
        LoginData loginData = (LoginData) result.resultObj;
        if (loginData == null) {
            showShortToastRes(R.string.login_fail_hint4);
            return;
        }
        if (!loginData.isSuccess()) {
            showShortToast(loginData.getMsg());
            return;
        }
        UserLoginInfo userLoginInfo = loginData.getData();
        if (userLoginInfo == null) {
            showShortToastRes(R.string.login_fail_hint4);
            return;
        }

        // Login state is stored before the next page is chosen, so any page opened below starts
        // with the user already signed in.
        LoginManager.getInstance().saveLoginInfo(userLoginInfo);
        LoginManager.getInstance().login(userLoginInfo);
        Intent intent;
        // 需要提示绑定微信、尚未绑定且微信可用时，跳转绑定微信页
        if (LoginPrefs.isNeedBindWXTip(SocietyApplication.getAppContext(), userLoginInfo.getUserId())
                && !userLoginInfo.isBindWX() && WeixinAuthManager.getInstance().isWeixinAvailable()) {
            // 检测到需要绑定微信，只提示一次
            LoginPrefs.setNeedBindWXTip(SocietyApplication.getAppContext(), userLoginInfo.getUserId(), false);
            // The bind tip flag is cleared before the page opens, so it appears once per user id;
            // isFirsLogin is passed along to the bind page. Without the tip, a first login goes to
            // the guide page. Any other login shows a toast and just closes.
            intent = BindWXActivity.createIntent(this, userLoginInfo.isFirsLogin());
        } else if (userLoginInfo.isFirsLogin()) {
            intent = new Intent(this, GuideAfterLoginActivity.class);
        } else {
            showShortToastRes(R.string.login_success_hint);
            finish();
            return;
        }

        startActivity(intent);
        finish();
    }

    /**
     * Shows or hides the WeChat button and its header together.
     */
    private void setOtherLoginVisible(boolean visible) {
        if (wxLoginView != null) {
            wxLoginView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (otherLoginHeader != null) {
            otherLoginHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void updateGetCodeState() {
        // Skipped while the countdown runs so the countdown keeps control of the view.
        if (countDownHelper != null && countDownHelper.isCounting()) {
            return;
        }

        // Any edit that leaves a valid number also hides the keyboard and queues focus on the code
        // field.
        boolean enable =
                CommonUtils.isMobileNumber(phoneInput.getText().toString().trim());
        getCodeView.setEnabled(enable);
        if (enable) {
            CommonUtils.hideKeyboard(this, phoneInput);
            requestFocusDelayed(codeInput);
        }
    }

    /**
     * Focus is posted 300 ms later on the view itself, and focusability is re-enabled first. While
     * WeChat is available, only the first run skips the keyboard. When WeChat is unavailable,
     * every run shows the keyboard and firstFocus stays true.
     */
    private void requestFocusDelayed(final EditText view) {
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setFocusableInTouchMode(true);
                    view.setFocusable(true);
                    view.requestFocus();
                    // 微信可用时，第一次获取焦点不弹出软键盘
                    if (WeixinAuthManager.getInstance().isWeixinAvailable() && firstFocus) {
                        firstFocus = false;
                    } else {
                        CommonUtils.showKeyboard(SocietyApplication.getAppContext(), view);
                    }
                }
            }
        }, 300);
    }

    /**
     * Swaps the button text and progress bar. It is called with true in doLogin, and with false in
     * initViews and when task 1611 finishes.
     */
    private void setLoginLoading(boolean isLoading) {
        if (loginText != null) {
            loginText.setText(isLoading ? R.string.login_with_codeing : R.string.login_with_code);
        }
        if (loginProgress != null) {
            loginProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    private void updateLoginButton() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // Requires exactly 4 code characters, 11 phone characters and an accepted agreement. For
        // example, an 11-digit number with code "123" stays disabled, and the fourth digit enables
        // the button. Number format is checked only in doLogin.
        loginView.setEnabled(!TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(code)
                && code.length() == 4
                && phone.length() == 11
                && !isAgreementRejected());
    }

    private boolean isAgreementRejected() {
        // A missing helper counts as rejected, so once onDestroy clears it the button cannot be
        // enabled.
        if (agreementHelper == null) {
            return true;
        }
        return !agreementHelper.isChecked();
    }

    /**
     * An empty or badly formatted number shows the same toast. Otherwise the dialog is shown, to
     * be dismissed in onFinish, and the request goes out with the purpose string "reg".
     */
    private void requestCode() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }

        if (!CommonUtils.isMobileNumber(phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }

        if (loginTask == null) {
            loginTask = new LoginBindRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        loginTask.requestMobileCode(phone, "reg", httpCallback);
    }

    /**
     * Checks an empty phone, the phone format and an empty code, in that order. Code length and
     * agreement are enforced only through the button's enabled state. The keyboard hides after 500
     * ms, and the button shows loading until task 1611 finishes.
     */
    private void doLogin() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }

        if (!CommonUtils.isMobileNumber(phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }

        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showShortToastRes(R.string.code_hint);
            return;
        }

        CommonUtils.hideSoftInputDelayed(loginView, this, 500);
        if (loginTask == null) {
            loginTask = new LoginBindRequest(this, instanceTag);
        }
        setLoginLoading(true);
        loginTask.loginByCode(phone, code, TextUtils.isEmpty(parentId) ? "" : parentId, httpCallback);
    }

    private void saveMobile() {
        // commit writes synchronously, and the trimmed text is stored even when it is empty.
        if (prefs == null) {
            prefs = getSharedPreferences("login", MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }
        prefs.edit().putString("mobile", phoneInput.getText().toString().trim()).commit();
    }
}
