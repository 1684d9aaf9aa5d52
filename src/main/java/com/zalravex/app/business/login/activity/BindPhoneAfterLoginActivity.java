/*
 * Lets a user who signed in through Weixin attach a phone number verified by an SMS code, or skip
 * that step. Both paths send loginWithWeixin through one shared LoginBindRequest and httpCallback,
 * and skipping simply sends an empty phone and code. Replies come back to onSuccess, onFailure and
 * onFinish keyed by task id. A successful login saves and applies the login info, then opens the
 * guide page and finishes. Text watchers keep the get-code and confirm buttons enabled only for
 * plausible input, while an SmsCountdown drives the get-code button after a code is sent.
 */
package com.zalravex.app.business.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.guide.GuideAfterLoginActivity;
import com.zalravex.app.business.login.SmsCountdown;
import com.zalravex.app.business.login.logic.LoginBindRequest;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.login.LoginData;
import com.zalravex.app.model.login.UserLoginInfo;
import com.zalravex.app.model.weixin.WeixinUser;

/**
 * 微信登陆后绑定手机号页面
 */
public class BindPhoneAfterLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Supplies unionid, nickname and sex for every bind request; when it is null, both submitBind
     * and bindWithoutPhone return without sending anything.
     */
    private WeixinUser weixinUser;
    /**
     * Optional; an empty or null value is sent as an empty string.
     */
    private String parentId;

    private ClearEditText etPhone;
    private ClearEditText etCode;
    private TextView tvCode;
    private TextView tvConfirm;

    /**
     * Created lazily by whichever request method runs first, then shared by all of them and
     * cancelled in onDestroy.
     */
    private LoginBindRequest bindRequest;

    private SmsCountdown codeCountdown;

    /**
     * Returns null when context is null, so callers must check before starting it. The extra keys
     * are the ones onCreate reads back.
     */
    public static Intent createIntent(Context context, WeixinUser user, String parentId) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, BindPhoneAfterLoginActivity.class);
        intent.putExtra("wx_user", user);
        intent.putExtra("parent_id", parentId);
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }

        findViewById(R.id.tv_jump).setOnClickListener(this);
        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        etCode = (ClearEditText) findViewById(R.id.et_code);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        // The countdown key is built from whatever phone text the field holds at this moment.
        String phone = etPhone.getText().toString().trim();

        // Built only once per instance. The startup call below passes false, while onSuccess
        // passes true only after the server confirms that a code was sent.
        if (codeCountdown == null) {
            codeCountdown = new SmsCountdown(tvCode, 60, getString(R.string.register_get_code),
                    getString(R.string.register_time), "key_bind_phone_login" + phone, true);
        }
        codeCountdown.startCountdown(false);
        tvCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A phone edit can change both buttons, whereas a code edit only affects the
                // confirm button.
                refreshCodeButton();
                refreshConfirmButton();
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshConfirmButton();
            }
        });

        // Run once so both buttons match the initial field contents before any edit happens.
        refreshCodeButton();
        refreshConfirmButton();

        focusInput(etPhone);
    }

    /**
     * 让输入框获取焦点
     *
     * @param editText 输入框
     */
    private void focusInput(final EditText editText) {
        if (editText == null) {
            return;
        }
        // The focus request and keyboard display run 300 ms later on the view's queue, not during
        // the current call.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (editText != null) {
                    editText.setFocusableInTouchMode(true);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    CommonUtils.showKeyboard(SocietyApplication.getAppContext(), editText);
                }
            }
        }, 300);
    }

    /**
     * 处理绑定结果
     */
    private void handleBindResult(OKResponseResult r, String phone) {
        // Every local failure shows the same failure tip. Only a reply the server marks
        // unsuccessful shows the server's own message.
        if (r == null) {
            showShortToastRes(R.string.bind_wx_fail_tip);
            return;
        }
        LoginData result = (LoginData) r.resultObj;
        if (result == null) {
            showShortToastRes(R.string.bind_wx_fail_tip);
            return;
        }
        if (result.isSuccess()) {
            UserLoginInfo userLoginInfo = result.getData();
            if (userLoginInfo == null) {
                showShortToastRes(R.string.bind_wx_fail_tip);
                return;
            }
            // The success tip appears only when a phone was attached, but saving, login and
            // navigation happen either way.
            if (!TextUtils.isEmpty(phone)) {
                showShortToastRes(R.string.bind_wx_success_tip);
            }
            // Saves first, then logs in, then leaves for the guide page, which finishes this
            // activity.
            LoginManager.getInstance().saveLoginInfo(userLoginInfo);
            LoginManager.getInstance().login(userLoginInfo);
            goToGuide();
        } else {
            showShortToast(result.getMsg());
        }
    }

    /**
     * 刷新获取验证码按钮的状态
     */
    private void refreshCodeButton() {
        // While the countdown runs, the button state belongs to SmsCountdown. Otherwise the button
        // is enabled exactly when isMobileNumber accepts the phone.
        if (codeCountdown != null && codeCountdown.isCounting()) {
            return;
        }
        String phone = etPhone.getText().toString().trim();
        boolean b = CommonUtils.isMobileNumber(phone);
        tvCode.setEnabled(b);
        // This runs on every phone edit that leaves a valid number, so the keyboard closes and
        // focus moves to the code field each time.
        if (b) {
            CommonUtils.hideKeyboard(this, etPhone);
            focusInput(etCode);
        }
    }

    /**
     * 刷新绑定按钮的状态
     */
    private void refreshConfirmButton() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Checks only lengths, not isMobileNumber. For example, an 11-character phone with a
        // 4-character code enables the button, while a 3-character code disables it. submitBind
        // repeats the stricter phone check.
        tvConfirm.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)
                && code.length() == 4 && phone.length() == 11);
    }

    /**
     * 不绑定手机进入系统
     */
    private void bindWithoutPhone() {
        // Skipping still calls the same login endpoint, so the user is logged in without a phone.
        if (weixinUser == null) {
            return;
        }
        if (bindRequest == null) {
            bindRequest = new LoginBindRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this, getString(R.string.bind_phone_acting), true);
        bindRequest.loginWithWeixin(weixinUser.unionid, weixinUser.nickname, "",
                "", weixinUser.sex, TextUtils.isEmpty(parentId) ? "" : parentId, httpCallback);
    }

    private void goToGuide() {
        Intent intent = new Intent(this, GuideAfterLoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 请求发送验证码
     */
    private void requestSmsCode() {
        // An empty phone and a phone rejected by isMobileNumber get different tips.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        if (!CommonUtils.isMobileNumber(phone)) {
            showShortToastRes(R.string.phone_wrong_hint2);
            return;
        }
        if (bindRequest == null) {
            bindRequest = new LoginBindRequest(this, instanceTag);
        }

        LoadingDialogManager.getInstance().showLoading(this);
        // The reply arrives in onSuccess under the send-code task id, where only a successful
        // result starts the countdown.
        bindRequest.requestMobileCode(phone, "bind", httpCallback);
    }

    /**
     * 提交绑定手机号
     */
    private void submitBind() {
        if (weixinUser == null) {
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        if (!CommonUtils.isMobileNumber(phone)) {
            showShortToastRes(R.string.phone_wrong_hint2);
            return;
        }
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showShortToastRes(R.string.code_hint);
            return;
        }

        // Blocks repeat taps on confirm for 500 so that one bind request is not sent twice.
        CommonUtils.preventRepeatClick(tvConfirm, this, 500);

        if (bindRequest == null) {
            bindRequest = new LoginBindRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this, getString(R.string.bind_phone_acting), true);
        bindRequest.loginWithWeixin(weixinUser.unionid, weixinUser.nickname, phone,
                code, weixinUser.sex, TextUtils.isEmpty(parentId) ? "" : parentId, httpCallback);
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the screen. It runs the skip login, and the activity finishes
        // only when that login succeeds.
        bindWithoutPhone();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_jump) {
            bindWithoutPhone();
        } else if (id == R.id.tv_confirm) {
            submitBind();
        } else if (id == R.id.tv_code) {
            requestSmsCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read through CommonUtils from the saved bundle and the launch intent,
        // under the same keys that createIntent and onSaveInstanceState use.
        weixinUser = (WeixinUser) CommonUtils.getSerializable(savedInstanceState, getIntent(), "wx_user");
        parentId = CommonUtils.getString(savedInstanceState, getIntent(), "parent_id");
        View v = LayoutInflater.from(this).inflate(R.layout.activity_bind_phone_after_login, null);
        setContentView(v);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels the shared request, releases the countdown and closes any loading dialog left
        // open by a pending request.
        super.onDestroy();
        if (bindRequest != null) {
            bindRequest.cancel();
        }
        if (codeCountdown != null) {
            codeCountdown.release();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult r) {
        super.onFailure(task, r);
        // Task ids other than the two below get only the base class handling.
        switch (task.getId()) {
            case 1607: // 发送验证码
                showShortToastRes(R.string.code_fail_hint);
                break;
            case 1613: // 登录
                showShortToastRes(R.string.login_fail_hint);
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog that every request opens, whatever the task id or outcome.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isUserCache, OKHttpTask task) {
        super.onNetUnavailable(isUserCache, task);
        showShortToastRes(R.string.no_net_tip);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A key is written only when it has a value.
        if (weixinUser != null) {
            outState.putSerializable("wx_user", weixinUser);
        }
        if (!TextUtils.isEmpty(parentId)) {
            outState.putSerializable("parent_id", parentId);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult r) {
        super.onSuccess(task, r);
        if (task == null) {
            return;
        }
        switch (task.getId()) {
            case 1607: // 发送验证码
                if (r == null) {
                    showShortToastRes(R.string.code_fail_hint);
                    return;
                }
                CommonDataResult result = (CommonDataResult) r.resultObj;
                if (result == null) {
                    showShortToastRes(R.string.code_fail_hint);
                    return;
                }
                if (result.isSuccess()) {
                    showShortToastRes(R.string.code_success_hint);
                    // The countdown starts only after the server confirms the code was sent, so a
                    // failed send leaves the button usable.
                    if (codeCountdown != null) {
                        codeCountdown.startCountdown(true);
                    }
                    // 让软键盘出来
                    focusInput(etCode);
                } else {
                    showShortToast(result.getMsg());
                }
                break;
            case 1613: // 登录
                // The phone passed on is the local object attached to the task, not the field's
                // current text.
                handleBindResult(r, (String) task.getLocalObj());
                break;
            default:
                break;
        }
    }
}
