/*
 * Edits the pay password through a PwdEditText. The screen sets a tip, hides the find-password
 * link, attaches an EditPayPsw2InputListener and focuses the field 500 ms later. submitPassword
 * checks the session mobile and newPassword, then sends MD5 digests of oldPassword and newPassword
 * through UserApi.setPayPass. onSuccess handles only task 5907, and on full success it returns
 * RESULT_OK and closes. The "CODE" extra is kept across recreation.
 */
package com.zalravex.app.business.set_pay_password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.Md5Utils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.set_pay_password.widget.PwdEditText;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.CommonDataResult;

public class EditPayPsw2Activity extends BaseActivity {

    private TextView findPswView;
    private String code;
    PwdEditText pwdEdit;
    TextView tipView;
    boolean inputReady = true;
    /**
     * These fields are package-visible and are never assigned in this class, so other code in the
     * package must set them before submitPassword runs. An empty or non-six-digit newPassword
     * produces only the password_hint6 toast.
     */
    String newPassword, oldPassword;
    public static Intent createIntent(Context context, String code) {
        Intent intent = new Intent(context, EditPayPsw2Activity.class);
        intent.putExtra("CODE", code);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pay_psw);
        code=CommonUtils.getString(savedInstanceState, getIntent(), "CODE");
        initViews();
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.pay_psw_edit_title));
        }
        this.tipView = (TextView) findViewById(R.id.tv_tip);
        this.findPswView = (TextView) findViewById(R.id.tv_find_psw);
        this.pwdEdit = (PwdEditText) findViewById(R.id.et_pwd);
        findPswView.setVisibility(View.GONE);

        tipView.setText(getString(R.string.pay_psw_tip1));

        // The listener is given this activity, so it can reach the package-visible fields and
        // submitPassword.
        pwdEdit.setOnInputFinishListener(new EditPayPsw2InputListener(this));

        // Delayed by 500 ms so that focus is requested after the layout is attached.
        pwdEdit.postDelayed(new EditPayPsw2FocusRunnable(this), 500L);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);

        // Only task 5907 is handled; results for any other id reach only the superclass.
        switch (task.getId()) {
            case 5907:
                handlePasswordResult(result);
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Checks the reply in layers. A null result gives a long request_err toast, a null body or a
     * false isActionSuccess gives a short one, and a false isSuccess shows the server message.
     * Only full success shows pay_psw_tip5 and returns RESULT_OK.
     */
    private void handlePasswordResult(OKResponseResult result) {
        if (result == null) {
            showLongToast(getString(R.string.request_err));
        } else {
            CommonDataResult responseResult = (CommonDataResult) result.resultObj;
            if (responseResult == null) {
                showShortToast(getString(R.string.request_err));
            } else if (!responseResult.isSuccess()) {
                showShortToast(responseResult.getMsg());
            } else if (!responseResult.isActionSuccess()) {
                showShortToast(getString(R.string.request_err));
            } else {
                showShortToast(getString(R.string.pay_psw_tip5));
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onNetUnavailable(boolean isNetworkAvailable, OKHttpTask task) {
        super.onNetUnavailable(isNetworkAvailable, task);
        showLongToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        showLongToast(getString(R.string.network_err));
    }

    final void submitPassword() {
        // The phone is read from the session at the moment of submitting, not kept on the
        // activity.
        String phone = UserSession.getInstance().getMobile();
        if (TextUtils.isEmpty(phone)) {
            showLongToast(getString(R.string.phone_hint));
        } else if (!CommonUtils.isMobileNumber(phone)) {
            showLongToast(getString(R.string.phone_wrong_hint));
        } else if (TextUtils.isEmpty(newPassword) || !TextFormatter.isSixDigitCode(newPassword)) {
            showLongToast(getString(R.string.password_hint6));
        } else {
            LoadingDialogManager.getInstance().showLoading(this);
            // Both passwords go out as MD5 digests computed inline, and each submit creates a new
            // UserApi rather than reusing a field.
            new UserApi(this,instanceTag).setPayPass(UserSession.getInstance().getUserId(),Md5Utils.md5(oldPassword),Md5Utils.md5(newPassword),httpCallback);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty code is saved; onCreate reads it back from the bundle or the intent.
        if (!TextUtils.isEmpty(code)) {
            outState.putString("CODE", code);
        }
    }
}
