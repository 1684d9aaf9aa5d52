/*
 * First registration step. The user enters a phone number, which is checked with
 * LoginApi.verifyMobileRegistered. A successful task 1610 result leads to an SMS code request, and
 * a successful task 1607 result opens SetRegisterPswActivity with the phone and parentId. Results
 * arrive through the onSuccess, onFailure and onFinish overrides of BaseActivity's httpCallback
 * and are told apart by task id. RegisterPhoneWatcher calls updateNextButton on each edit, and
 * that method also caches the trimmed number in the phone field that the later steps read.
 */
package com.zalravex.app.business.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.LoginApi;
import com.zalravex.app.model.CommonDataResult;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText phoneEditText;
    private TextView loginLink;
    private TextView nextButton;
    /**
     * Created in onCreate and created again on demand by both request methods. It is cancelled in
     * onDestroy.
     */
    private LoginApi loginRequest;
    /**
     * Trimmed phone text cached by updateNextButton. The format checks, requestSmsCode and the
     * hand-off to SetRegisterPswActivity read this field, not the input.
     */
    private String phone;
    /**
     * Read in onCreate from the saved state or the "parentId" extra, saved again when it is
     * non-empty, and forwarded unchanged to SetRegisterPswActivity.
     */
    private String parentId;

    /**
     * Stores parentId under the same "parentId" key that onCreate reads back.
     */
    public static Intent createIntent(Context context, String parentId) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("parentId", parentId);
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(R.string.register_main_title);
        }

        nextButton = (TextView) findViewById(R.id.tv_next);
        loginLink = (TextView) findViewById(R.id.tv_login);
        phoneEditText = (ClearEditText) findViewById(R.id.et_phone);
        loginLink.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneEditText.addTextChangedListener(new RegisterPhoneWatcher(this));
        updateNextButton();
    }

    /**
     * Runs once from initViews and after every edit. Any non-empty trimmed text enables the
     * button, so "1" enables it and "   " does not.
     */
    final void updateNextButton() {
        phone = phoneEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && phone.length() >= 1) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Runs when the next button is tapped. If the input is empty, or the number is rejected by
     * CommonUtils.isMobileNumber, the same hint is shown and nothing is sent. Otherwise the
     * loading dialog stays up until onFinish closes it.
     */
    private void checkPhoneRegistered() {
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            this.showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        // The format check reads the cached field, which updateNextButton filled from the same
        // trimmed input on the last edit.
        if (!CommonUtils.isMobileNumber(this.phone)) {
            this.showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        LoadingDialogManager.getInstance().showLoading(this);
        if (loginRequest == null) {
            this.loginRequest = new LoginApi(this, this.instanceTag);
        }
        loginRequest.verifyMobileRegistered(phone, this.httpCallback);
    }

    /**
     * Reached from a successful task 1610 result. It repeats both phone checks on the cached field
     * and asks for a code of type "reg".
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
        if (loginRequest == null) {
            this.loginRequest = new LoginApi(this, this.instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this, false);
        this.loginRequest.requestMobileCode(this.phone, "reg", this.httpCallback);
    }

    /**
     * The screen closes only when request 1234 returns RESULT_OK, and it passes RESULT_OK on to
     * its own caller. Any other result leaves the user on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError("test", "LoginByPswActivity onActivityResult");
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Closes registration and returns to the screen that opened it.
                finish();
                break;
            case R.id.tv_next:
                checkPhoneRegistered();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_register_main, null));
        // CommonUtils.getString takes the value from savedInstanceState or the intent, so parentId
        // is available again after the activity is recreated.
        this.parentId = CommonUtils.getString(savedInstanceState, getIntent(), "parentId");
        this.loginRequest = new LoginApi(this, this.instanceTag);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests of this screen's LoginApi and closes the shared singleton
        // loading dialog, so that it does not remain shown after this screen is gone.
        super.onDestroy();
        if (loginRequest != null) {
            loginRequest.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult fail) {
        super.onFailure(task, fail);
        // Each of the failed task ids 1606, 1607 and 1605 gets its own toast. Any other id gets
        // only what super does.
        int id = task.getId();
        if (id == 1606) {
            this.showShortToastRes(R.string.register_fail_hint);
        } else if (id == 1607) {
            this.showShortToastRes(R.string.code_fail_hint);
        } else if (id == 1605) {
            this.showShortToastRes(R.string.login_fail_hint);
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog that either request method opened.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean fromNet, OKHttpTask task) {
        super.onNetUnavailable(fromNet, task);
        // Every task reports a missing network with the same toast.
        this.showShortToastRes(R.string.no_net_tip);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Only a non-empty parentId is saved, for onCreate to restore.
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
        int reqId = task.getId();
        // For task 1610, a successful action moves on to the SMS request, and data "0" shows a
        // dedicated tip. Any other case shows the server message, or a generic error when that
        // message is null.
        if (reqId == 1610) {
            CommonDataResult checkResult = (CommonDataResult) result.resultObj;
            if (checkResult.isActionSuccess()) {
                requestSmsCode();
            } else if ("0".equals(checkResult.getData())) {
                this.showShortToast(getString(R.string.login_by_mobile_code_tip4));
            } else {
                String errMsg = checkResult.getMsg();
                this.showShortToast(errMsg == null ? getString(R.string.request_err) : errMsg);
            }
        } else if (reqId == 1607) {
            // For task 1607, a null result or null body shows the code failure hint, and an
            // unsuccessful body shows a hint that includes the server message.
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
            } else {
                // Uses the phone cached by updateNextButton. Request code 1234 lets
                // onActivityResult close this screen after registration.
                startActivityForResult(SetRegisterPswActivity.createIntent(this, phone, parentId), 1234);
            }
        }
    }
}
