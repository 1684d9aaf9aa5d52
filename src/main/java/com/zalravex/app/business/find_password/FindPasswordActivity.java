/*
 * First step of password recovery: it collects a phone number, requests an SMS code for it and,
 * once the code is sent, opens FindPassword2Activity with that number. lastPhone remembers the
 * number the last code was sent for, so pressing next again with the same number goes straight to
 * the second step without requesting another code. Replies arrive through the shared httpCallback,
 * and only task id 1607 is acted on.
 */
package com.zalravex.app.business.find_password;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.LoginApi;
import com.zalravex.app.model.CommonDataResult;

/**
 * 找回登录秘密
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView nextButton;

    /**
     * The trimmed phone for which the last code request succeeded; it is cleared at the start of
     * each request, so a failed request leaves no match.
     */
    private String lastPhone = "";
    private LoginApi verifyPresenter;
    private ClearEditText phoneInput;

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.find_password));
        }
        phoneInput = (ClearEditText) findViewById(R.id.et_phone);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        updateNextButton();
    }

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
        // Recorded only after the server confirms the send, and then the next step opens at once.
        lastPhone = phoneInput.getText().toString().trim();
        openNextStep();
    }

    /**
     * Keeping the button disabled while the phone is empty means onClick never matches an empty
     * input against the initial empty lastPhone.
     */
    final void updateNextButton() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    /**
     * Checks the number with CommonUtils.isMobileNumber before asking for a code with the purpose
     * "find".
     */
    private void requestSmsCode() {
        String phone = phoneInput.getText().toString().trim();
        lastPhone = "";
        if (TextUtils.isEmpty(phone)) {
            showShortToast(getString(R.string.phone_hint));
            return;
        }
        if (!CommonUtils.isMobileNumber(phone)) {
            showShortToast(getString(R.string.phone_wrong_hint));
            return;
        }
        if (verifyPresenter == null) {
            verifyPresenter = new LoginApi(FindPasswordActivity.this, instanceTag);
        }
        verifyPresenter.requestMobileCode(phone, "find", httpCallback);
    }

    /**
     * Checks the field again, since it may have been edited after the code was sent.
     */
    private void openNextStep() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToast(getString(R.string.phone_hint));
            return;
        }
        if (!CommonUtils.isMobileNumber(phone)) {
            showShortToast(getString(R.string.phone_wrong_hint));
            return;
        }
        startActivity(FindPassword2Activity.createIntent(this, phone));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Example: once a code has been sent for a number, tapping next with that same
                // number skips the request, but changing even one digit sends a new request.
                if (lastPhone.equals(phoneInput.getText().toString().trim())) {
                    openNextStep();
                } else {
                    requestSmsCode();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        verifyPresenter = new LoginApi(FindPasswordActivity.this, instanceTag);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (verifyPresenter != null) {
            verifyPresenter.cancel();
        }
    }

    /**
     * Only code-request failures get a toast here; other task ids are left to the base handling.
     */
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        int taskId = task.getId();
        if (taskId == 1607) {
            showShortToast(getString(R.string.code_fail_hint));
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
    }

    @Override
    public void onNetUnavailable(boolean isToastShow, OKHttpTask task) {
        super.onNetUnavailable(isToastShow, task);
        int taskId = task.getId();
        if (taskId == 1607) {
            showShortToast(getString(R.string.no_net_tip));
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        int taskId = task.getId();
        if (taskId == 1607) {
            handleCodeResult(result);
        }
    }

}
