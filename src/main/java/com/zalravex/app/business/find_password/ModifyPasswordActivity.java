/*
 * Lets a signed-in user change the login password by entering the old password and the new one
 * twice. All three are sent as MD5 hashes, with the session user id, through UserApi. The confirm
 * button is built in code and placed in the action bar, and the forget-password entry opens the
 * recovery flow at FindPasswordActivity. The reply comes back through httpCallback. onSuccess
 * passes task 5904 to handleModifyResult, and onFinish dismisses the loading dialog shown when the
 * form is submitted.
 */
package com.zalravex.app.business.find_password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.Md5Utils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.CountDataResult;

/**
 * 修改登录密码
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText oldPasswordInput;

    private ClearEditText newPasswordInput;

    private ClearEditText confirmPasswordInput;

    private TextView confirmButton;

    private View forgetPasswordView;

    private UserApi modifyPresenter;

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.user_info_modify_password_str));
            // Built only when an action bar helper exists; it has no id, so onClick recognises it
            // by reference.
            confirmButton = new TextView(this);
            confirmButton.setTextSize(15);
            confirmButton.setTextColor(getResources().getColor(R.color.text_color_green));
            confirmButton.setText(getString(R.string.ok));
            confirmButton.setOnClickListener(this);
            getActionBarHelper().setRightView(confirmButton);
        }
        oldPasswordInput = (ClearEditText) findViewById(R.id.et_old_password);
        newPasswordInput = (ClearEditText) findViewById(R.id.et_new_password1);
        confirmPasswordInput = (ClearEditText) findViewById(R.id.et_new_password2);
        forgetPasswordView = findViewById(R.id.v_forget_password);
        forgetPasswordView.setOnClickListener(this);
    }

    /**
     * A reply counts as success only when isSuccess holds and its data equals 1; any other value,
     * such as 0, shows the failure tip. When isSuccess is false, the server's own message is
     * shown.
     */
    private void handleModifyResult(OKResponseResult result) {
        if (result == null) {
            showLongToast(getString(R.string.request_err));
            return;
        }

        CountDataResult countResult = (CountDataResult) result.resultObj;
        if (countResult == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }

        if (!countResult.isSuccess()) {
            showShortToast(countResult.getMsg());
            return;
        }

        if (countResult.getData() != 1) {
            showShortToast(getString(R.string.modify_password_fail_tip));
            return;
        }

        showShortToast(getString(R.string.modify_password_success_tip));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Checks in order: the old password is present and alphanumeric, the new one is present and
     * alphanumeric, the new one differs from the old, the confirmation is present and
     * alphanumeric, and the confirmation equals the new one. The first failed check shows its hint
     * and stops.
     */
    private void submitPassword() {
        String oldPassword = oldPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword) || !TextFormatter.isAlphanumericPassword(oldPassword)) {
            showLongToast(getString(R.string.password_hint2));
            return;
        }

        String password = newPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password) || !TextFormatter.isAlphanumericPassword(password)) {
            showLongToast(getString(R.string.password_hint3));
            return;
        }

        // Compares the trimmed plain text before hashing, so an old password abc123 with a new
        // abc123 is rejected here.
        if (password.equals(oldPassword)) {
            showLongToast(getString(R.string.password_hint5));
            return;
        }

        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            showLongToast(getString(R.string.modify_password_new_input_hint2));
            return;
        }

        if (!TextFormatter.isAlphanumericPassword(confirmPassword)) {
            showLongToast(getString(R.string.password_hint3));
            return;
        }

        if (!password.equals(confirmPassword)) {
            showLongToast(getString(R.string.password_hint4));
            return;
        }

        // The confirmation is hashed and sent as well, even though by now it equals the new
        // password.
        String oldPasswordMD5 = Md5Utils.md5(oldPassword);
        String nPassword = Md5Utils.md5(password);
        String nConfirmPassword = Md5Utils.md5(confirmPassword);
        if (modifyPresenter == null) {
            modifyPresenter = new UserApi(ModifyPasswordActivity.this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        modifyPresenter.changeLoginPassword(UserSession.getInstance().getUserId(), oldPasswordMD5, nPassword, nConfirmPassword, httpCallback);
    }

    @Override
    public void onClick(View view) {
        // Opens recovery without closing this page.
        if (view.getId() == R.id.v_forget_password) {
            startActivity(new Intent(this, FindPasswordActivity.class));
        } else if (view == confirmButton) {
            submitPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        modifyPresenter = new UserApi(ModifyPasswordActivity.this, instanceTag);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (modifyPresenter != null) {
            modifyPresenter.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Any failed request shows a generic network error.
     */
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        showLongToast(getString(R.string.network_err));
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
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        int taskId = task.getId();
        if (taskId == 5904) {
            handleModifyResult(result);
        }
    }
}
