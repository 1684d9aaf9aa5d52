/*
 * Screen for changing the login password when the old one is known. onCreate sets the layout,
 * creates the LoginApi, and calls initViews, which wires the clicks and the text watchers and sets
 * the confirm button's starting state. Confirming validates both fields, MD5-hashes them and sends
 * the update with a loading dialog shown; the outcome returns through the onSuccess, onFailure and
 * onFinish callbacks on this activity. "Forgot password" opens FindLoginPswActivity with request
 * code 100, and when that screen returns RESULT_OK this one also finishes with RESULT_OK.
 */
package com.zalravex.app.business.set_login_password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.Md5Utils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.LoginApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.CommonDataResult;

/**
 * <p>修改登录密码</p>
 *
 */
public class EditLoginPswActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate, recreated in submitPassword if it is ever null, and cancelled in
     * onDestroy.
     */
    private LoginApi presenter;
    private TextView confirmButton;
    private TextView forgotButton;
    private ClearEditText newPswEdit;
    private ClearEditText oldPswEdit;

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.login_set_psw_title2));
        }
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        forgotButton = (TextView) findViewById(R.id.tv_forgot_psw);
        newPswEdit = (ClearEditText) findViewById(R.id.et_new_password);
        oldPswEdit = (ClearEditText) findViewById(R.id.et_old_password);
        confirmButton.setOnClickListener(this);
        forgotButton.setOnClickListener(this);

        // 输入框监听
        newPswEdit.addTextChangedListener(new NewPasswordTextWatcher(this));
        oldPswEdit.addTextChangedListener(new OldPasswordTextWatcher(this));
        // Sets the button to match the fields' current text before any typing happens.
        updateConfirmButton();
        // The focus request is posted to run 100 ms later on the old-password field.
        delayFocus(oldPswEdit);
    }

    private void delayFocus(EditText editText) {
        if (editText != null) {
            editText.postDelayed(new EditLoginPswKeyboardRunnable(this, editText), 100L);
        }
    }

    /**
     * Enables confirm only when both trimmed fields are non-empty, so "   " counts as empty.
     * Password strength is checked only on submit.
     */
    final void updateConfirmButton() {
        String pswNew = newPswEdit.getText().toString().trim();
        String pswOld = oldPswEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(pswNew)
                && !TextUtils.isEmpty(pswOld)) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    private void submitPassword() {
        String newPsw = newPswEdit.getText().toString().trim();
        String oldPsw = oldPswEdit.getText().toString().trim();

        // The old password only has to be non-empty. The new one must also pass isStrongPassword,
        // else the password_hint31 toast shows.
        if (TextUtils.isEmpty(oldPsw)) {
            showShortToastRes(R.string.modify_password_old_hint);
            return;
        } else if (TextUtils.isEmpty(newPsw) || !TextFormatter.isStrongPassword(newPsw)) {
            showShortToastRes(R.string.password_hint31);
            return;
        }

        // After the checks above both strings are non-empty here, so both are always sent as MD5
        // hashes of the trimmed text.
        if (newPsw != null && !TextUtils.isEmpty(newPsw)) {
            newPsw = Md5Utils.md5(newPsw);
        }
        if (oldPsw != null && !TextUtils.isEmpty(oldPsw)) {
            oldPsw = Md5Utils.md5(oldPsw);
        }
        if (presenter == null) {
            presenter = new LoginApi(this, instanceTag);
        }
        // The loading dialog is dismissed in onFinish, or in onDestroy if the screen closes first.
        LoadingDialogManager.getInstance().showLoading(this);
        presenter.updateLoginPassword(UserSession.getInstance().getUserId(), oldPsw, newPsw, httpCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 修改成功
        if (requestCode == 100
                && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                submitPassword();
                break;
            case R.id.tv_forgot_psw:
                Intent intent = new Intent(this, FindLoginPswActivity.class);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_edit_login_psw, null);
        setContentView(view);

        presenter = new LoginApi(this, instanceTag);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is cancelled and the dialog dismissed so that a pending request leaves
        // nothing showing after the screen is gone.
        if (presenter != null) {
            presenter.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onFailure(okHttpTask, result);
        // Only a failure of task 1601 shows the network error toast; other failures show nothing
        // here beyond what super does.
        if (okHttpTask.getId() == 1601) {
            showShortToastRes(R.string.network_err);
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isFromCache, OKHttpTask okHttpTask) {
        super.onNetUnavailable(isFromCache, okHttpTask);
        showShortToastRes(R.string.no_net_tip);
    }

    @Override
    public void onSuccess(OKHttpTask okHttpTask, OKResponseResult result) {
        super.onSuccess(okHttpTask, result);
        if (okHttpTask == null) {
            return;
        }
        // Only task 1602 is handled. A null result or a null result object shows the generic
        // failure toast, while a server-side rejection shows the server's message.
        if (okHttpTask.getId() == 1602) {
            if (result == null) {
                showShortToastRes(R.string.set_password_fail_tip);
                return;
            }
            // The cast assumes the task's result object is a CommonDataResult.
            CommonDataResult dataResult = (CommonDataResult) result.resultObj;
            if (dataResult == null) {
                showShortToastRes(R.string.set_password_fail_tip);
                return;
            } else if (!dataResult.isSuccess()) {
                showShortToast(dataResult.getMsg());
                return;
            }
            showShortToastRes(R.string.set_password_success_tip);
            // RESULT_OK tells the launching screen that the password changed.
            setResult(RESULT_OK);
            finish();
        }
    }
}
