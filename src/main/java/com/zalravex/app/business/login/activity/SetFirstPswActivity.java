/*
 * Screen where the user held in UserSession sets a first password. SetFirstPswWatcher calls
 * updateConfirmButton on each edit. Confirm validates the trimmed text, hashes it with MD5 and
 * sends it with the UserSession user id through LoginApi.setFirstPassword. A successful task 1601
 * result sets RESULT_OK and asks the application to fetch user info. Then, if more than one
 * LoginActivity is on the stack, it posts a SwitchTabEvent for tab 0 and finishes MainActivity;
 * otherwise it finishes only this screen.
 */
package com.zalravex.app.business.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.ActivityStackManager;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.Md5Utils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.LoginApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.login.SwitchTabEvent;

import org.greenrobot.eventbus.EventBus;

public class SetFirstPswActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText passwordEditText;
    private TextView confirmButton;
    /**
     * Created in onCreate, created again on demand in submitPassword, and cancelled in onDestroy.
     */
    private LoginApi requestManager;

    private void initViews() {
        if (this.getActionBarHelper() != null) {
            this.getActionBarHelper().setTitle(getString(R.string.login_set_psw_title1));
        }

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        passwordEditText = (ClearEditText) findViewById(R.id.et_password);
        confirmButton.setOnClickListener(this);
        passwordEditText.addTextChangedListener(new SetFirstPswWatcher(this));
        updateConfirmButton();
        // Brings up the keyboard on the password field as the screen opens.
        focusInput(passwordEditText);
    }

    /**
     * Posts SetFirstPswShowKeyboard on the field to run 100 ms later. A null field is ignored.
     */
    private void focusInput(EditText editText) {
        if (editText != null) {
            editText.postDelayed(new SetFirstPswShowKeyboard(this, editText), 100L);
        }
    }

    /**
     * Runs at start and after each edit. Text made only of whitespace counts as empty, so the
     * button stays disabled for it.
     */
    final void updateConfirmButton() {
        String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Trimmed text must pass TextFormatter.isAlphanumericPassword, or a tip is shown and nothing
     * is sent. After that check the text is non-empty, so the request always carries the MD5 value
     * of the trimmed text.
     */
    private void submitPassword() {
        String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(password) || !TextFormatter.isAlphanumericPassword(password)) {
            this.showShortToastRes(R.string.set_password_fail_tip1);
            return;
        }
        if (password != null && !TextUtils.isEmpty(password)) {
            password = Md5Utils.md5(password);
        }

        if (requestManager == null) {
            this.requestManager = new LoginApi(this, this.instanceTag);
        }
        // The loading dialog stays up until onFinish closes it.
        LoadingDialogManager.getInstance().showLoading(this);
        requestManager.setFirstPassword(UserSession.getInstance().getUserId(), password, this.httpCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                submitPassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_set_login_psw, null));
        this.requestManager = new LoginApi(this, this.instanceTag);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            requestManager.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult fail) {
        super.onFailure(task, fail);
        // Only a failed task 1601 gets the network error toast.
        if (task.getId() == 1601) {
            this.showShortToastRes(R.string.network_err);
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog opened in submitPassword.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean fromNet, OKHttpTask task) {
        super.onNetUnavailable(fromNet, task);
        this.showShortToastRes(R.string.no_net_tip);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }

        int taskId = task.getId();
        if (taskId == 1601) {
            // A null result, a null body or an unsuccessful body all show the same failure toast,
            // without the server message.
            if (result == null) {
                this.showShortToastRes(R.string.set_password_fail_tip);
                return;
            }
            CommonDataResult setResult = (CommonDataResult) result.resultObj;
            if (setResult == null) {
                this.showShortToastRes(R.string.set_password_fail_tip);
                return;
            }
            if (!setResult.isSuccess()) {
                this.showShortToast(getString(R.string.set_password_fail_tip));
                return;
            }
            this.showShortToastRes(R.string.set_password_success_tip);
            this.setResult(Activity.RESULT_OK);
            ((SocietyApplication) getApplication()).fetchUserInfo();
            // Counts the LoginActivity instances on the stack. For example, a count of 2 selects
            // tab 0 through EventBus and finishes MainActivity, while 1 or 0 closes only this
            // screen.
            int pageCount = ActivityStackManager.getInstance(SocietyApplication.getAppContext()).count(LoginActivity.class);
            if (pageCount > 1) {
                SwitchTabEvent switchTabEvent = new SwitchTabEvent();
                switchTabEvent.position = 0;
                EventBus.getDefault().post(switchTabEvent);
                ActivityStackManager.getInstance(SocietyApplication.getAppContext()).finishActivity(MainActivity.class);
                LogUtils.logError("TEST", "SwitchTabEvent");
            } else {
                finish();
            }
        }
    }
}
