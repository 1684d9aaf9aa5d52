/*
 * Lets the user set a first login password. The confirm button is enabled only while the trimmed
 * field is non-empty. Tapping it checks the text with TextFormatter.isAlphanumericPassword,
 * replaces it with its MD5 digest and sends it with the session user id through
 * LoginApi.setFirstPassword. The overridden callbacks handle the reply: onSuccess acts only on
 * task id 1601, and when the result reports success it returns RESULT_OK and finishes. The loading
 * dialog shown before the request is cleared in onFinish and again in onDestroy, which also
 * cancels the request.
 */
package com.zalravex.app.business.set_login_password;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class SetLoginPswActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText passwordEdit;
    private TextView confirmView;

    private LoginApi passwordRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_set_login_psw, null);
        setContentView(rootView);
        // Created here so that onDestroy has a request object to cancel; submitPassword recreates
        // it only if it is null.
        passwordRequest = new LoginApi(this, instanceTag);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (passwordRequest != null) {
            passwordRequest.cancel();
        }
        // Dismissed here too, so a dialog left open by an unfinished request does not outlive the
        // screen.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            submitPassword();
        }
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.login_set_psw_title1));
        }
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        passwordEdit = (ClearEditText) findViewById(R.id.et_password);

        confirmView.setOnClickListener(this);

        passwordEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checked on every text change, so the button follows the field as the user
                // types. A field holding only spaces trims to empty and keeps the button disabled.
                updateConfirmButton();
            }

            public void afterTextChanged(Editable s) {

            }
        });

        // The watcher fires only on changes, so this first call is what disables the button while
        // the field starts empty.
        updateConfirmButton();
        showKeyboardDelayed(passwordEdit);
    }

    private void showKeyboardDelayed(EditText view) {
        if (view != null) {
            // Posted on the view's queue with a 100 ms delay, so focus and the keyboard request
            // run after the layout is attached rather than inside onCreate.
            view.postDelayed(new SetLoginPswKeyboardRunnable(this, view), 100L);
        }
    }

    final void updateConfirmButton() {
        String password = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            confirmView.setEnabled(false);
        } else {
            confirmView.setEnabled(true);
        }
    }

    private void submitPassword() {
        String password = passwordEdit.getText().toString().trim();

        // Validation uses the trimmed text, so typing " abc123 " checks and sends "abc123". Empty
        // or rejected input only shows the failure tip, and nothing is sent.
        if (!TextUtils.isEmpty(password) && TextFormatter.isAlphanumericPassword(password)) {
            /**
             * 密码MD5加密
             */
            if (password != null && !TextUtils.isEmpty(password)) {
                password = Md5Utils.md5(password);
            }
            if (passwordRequest == null) {
                passwordRequest = new LoginApi(this, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(this);
            passwordRequest.setFirstPassword(UserSession.getInstance().getUserId(), password, httpCallback);

        } else {
            showShortToastRes(R.string.set_password_fail_tip1);
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        // Results for other task ids reach only the superclass handler.
        if (task != null && task.getId() == 1601) {

            if (result == null) {
                showShortToastRes(R.string.set_password_fail_tip);
            } else {
                // For task 1601, resultObj is cast to CommonDataResult. A null result, a null body
                // and a false isSuccess all end in the same failure toast and keep the screen
                // open.
                CommonDataResult r = (CommonDataResult) result.resultObj;
                if (r == null) {
                    showShortToastRes(R.string.set_password_fail_tip);
                } else {
                    if (!r.isSuccess()) {
                        showShortToast(getString(R.string.set_password_fail_tip));
                    } else {
                        showShortToastRes(R.string.set_password_success_tip);
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // password was set.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isNetworkAvailable, OKHttpTask task) {
        super.onNetUnavailable(isNetworkAvailable, task);
        showShortToastRes(R.string.no_net_tip);
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        // Only failures of task 1601 get the network error toast.
        if (task.getId() == 1601) {
            showShortToastRes(R.string.network_err);
        }
    }
}
