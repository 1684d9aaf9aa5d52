/*
 * Binds a phone number to the logged-in user with an SMS code. Text watchers on the phone field
 * re-check the code and confirm buttons. Tapping the code button sends a code request and tapping
 * confirm sends a bind request, both through the shared httpCallback. The onSuccess, onFailure and
 * onFinish overrides route the replies by task id: 1607 is handled as the code reply and 5912 as
 * the bind reply. A countdown on the code button governs when it can be re-enabled. Pressing back
 * while no phone is bound posts a LogoutEvent, and onDestroy cancels both requests and releases
 * the countdown.
 */
package com.zalravex.app.business.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.zalravex.app.business.login.SmsCountdown;
import com.zalravex.app.business.login.logic.LoginBindRequest;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.user.request.WeixinBindRequest;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.zalravex.app.model.CommonDataResult;
import com.zalravex.app.model.eventbus.login.LogoutEvent;
import com.zalravex.app.model.login.BindDataResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号码
 */

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText phoneEditText;
    private ClearEditText codeEditText;
    private TextView getCodeView;
    private TextView confirmButton;

    //验证码任务
    private LoginBindRequest codeRequestTask;
    //绑定
    private WeixinBindRequest bindRequestTask;

    /**
     * Countdown attached to getCodeView with a length of 60 and the two label strings. While
     * isCounting() is true, updateCodeButton leaves the button's enabled state alone.
     */
    private SmsCountdown countDownHelper;
    //绑定失败提示
    private SimpleDialog bindErrorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_bind_phone, null);
        setContentView(contentView);
        initView();
    }

    private void initView() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().setTitle(getString(R.string.bind_phone_title));
        }

        phoneEditText = (ClearEditText) findViewById(R.id.et_phone);
        codeEditText = (ClearEditText) findViewById(R.id.et_code);
        getCodeView = (TextView) findViewById(R.id.tv_code);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);

        // This reads the phone field before any watcher is attached, so it holds whatever text the
        // layout starts with. The countdown key is fixed at creation and does not follow later
        // edits.
        String phone = phoneEditText.getText().toString().trim();

        if (countDownHelper == null) {
            countDownHelper = new SmsCountdown(getCodeView, 60,
                    getString(R.string.register_get_code), getString(R.string.register_time),
                    "key_bind_phone" + phone, true);
        }

        // Called with false here, and with true only after a code request succeeds in onSuccess.
        countDownHelper.startCountdown(false);

        getCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Phone edits re-check both buttons, while edits to the code field only affect the
                // confirm button.
                updateCodeButton();
                updateConfirmButton();
            }
        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButton();
            }
        });

        // Run once so that both buttons match the initial field text before the user types
        // anything.
        updateCodeButton();
        updateConfirmButton();
        requestInputFocus(phoneEditText);
    }

    private void requestInputFocus(final EditText editText) {
        if (editText == null) {
            return;
        }
        // Focus and keyboard are applied 300 ms later through postDelayed. The runnable re-enables
        // touch focus, requests focus and opens the keyboard using the application context.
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
        }, 300L);
    }

    /**
     * Interprets the bind reply. A null response or payload shows the generic error. A success
     * with data then splits three ways: an already-bound number shows the dialog, an action that
     * did not succeed shows a toast, and anything else posts BindPhoneSuccessEvent and closes the
     * screen. A non-success reply shows the server message, or the generic error if that message
     * is empty.
     */
    private void handleBindResult(OKResponseResult responseResult) {
        if (responseResult == null) {
            showShortToastRes(R.string.request_err);
            return;
        }

        // Assumes the 5912 reply carries a BindDataResult; any other type would throw a
        // ClassCastException.
        BindDataResult dataResult = (BindDataResult) responseResult.resultObj;
        if (dataResult == null) {
            showShortToastRes(R.string.request_err);
            return;
        }
        // If isSuccess() is true but getData() is null, control falls to the else branch and shows
        // the server message.
        if (dataResult.isSuccess() && dataResult.getData() != null) {
            if (dataResult.isBound()) {
                showBindErrorDialog();
                return;
            } else if(!dataResult.isActionSuccess()) {
                showShortToast(getString(R.string.bind_phone_error_tip));
                return;
            }

            // The event is posted before finish, so subscribers learn of the binding while this
            // screen is still closing.
            EventBus.getDefault().post(new BindPhoneSuccessEvent());
            finish();
        } else {
            showShortToast(TextUtils.isEmpty(dataResult.getMsg()) ? getString(R.string.request_err) :
                    dataResult.getMsg());
        }
    }

    /**
     * Only touches the button while no countdown is running, so typing during a countdown cannot
     * re-enable it early. As soon as the trimmed text passes isMobileNumber, the button is
     * enabled, the keyboard hides and focus moves to the code field. Each later edit that still
     * passes repeats that hide-and-refocus step.
     */
    private void updateCodeButton() {
        if (countDownHelper == null || !countDownHelper.isCounting()) {
            boolean isValidPhone = CommonUtils.isMobileNumber(phoneEditText.getText().toString().trim());
            getCodeView.setEnabled(isValidPhone);
            if (isValidPhone) {
                //手机号有效时收起键盘，转到验证码输入框
                CommonUtils.hideKeyboard(this, phoneEditText);
                requestInputFocus(codeEditText);
            }
        }
    }

    private void updateConfirmButton() {
        String phone = phoneEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        // Requires an 11-character phone and a 4-character code after trimming. For example, an
        // 11-character phone with code "123" keeps the button disabled, while "1234" enables it.
        confirmButton.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)
                && code.length() == 4 && phone.length() == 11);
    }

    /**
     * Checks the phone twice, first for empty and then for format, each with its own hint. The
     * request task is created lazily and reused. The loading dialog shown here is closed in
     * onFinish.
     */
    private void requestCode() {
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        if (!CommonUtils.isMobileNumber(phone)) {
            showShortToastRes(R.string.phone_wrong_hint2);
            return;
        }
        if (codeRequestTask == null) {
            codeRequestTask = new LoginBindRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this);
        codeRequestTask.requestMobileCode(phone, "bind", httpCallback);
    }

    /**
     * Applies the same phone checks plus a non-empty code check. It then hides the keyboard after
     * 500 ms, shows a loading dialog with the binding message, and sends the current user id with
     * the phone and code.
     */
    private void submitBind() {
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToastRes(R.string.phone_wrong_hint);
            return;
        }
        if (!CommonUtils.isMobileNumber(phone)) {
            showShortToastRes(R.string.phone_wrong_hint2);
            return;
        }
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showShortToastRes(R.string.code_hint);
            return;
        }
        CommonUtils.hideSoftInputDelayed(confirmButton, this, 500L);
        if (bindRequestTask == null) {
            bindRequestTask = new WeixinBindRequest(this, instanceTag);
        }
        LoadingDialogManager.getInstance().showLoading(this, getString(R.string.bind_phone_acting), true);
        bindRequestTask.bindPhone(LoginManager.getInstance().getUserId(), phone, code, httpCallback);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm and code views register this listener, so any other id does nothing.
        int viewId = view.getId();
        if (viewId == R.id.tv_confirm) {
            submitBind();
        } else if (viewId == R.id.tv_code) {
            requestCode();
        }
    }

    private void showBindErrorDialog() {
        // A new dialog is built on each call, but only when none is already showing, so repeated
        // already-bound replies do not stack dialogs.
        if (bindErrorDialog != null && bindErrorDialog.isShowing()) {
            return;
        }
        // The ok text is set to empty and the cancel text to know2; the ok listener only dismisses
        // the dialog.
        bindErrorDialog = new SimpleDialog(this, 0);
        bindErrorDialog.setMessage(getString(R.string.bind_phone_error));
        bindErrorDialog.setCancelText(getString(R.string.know2));
        bindErrorDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(bindErrorDialog);
            }
        });
        bindErrorDialog.setOkText("");
        CommonUtils.showSafely(bindErrorDialog);
    }

    @Override
    protected void onDestroy() {
        // Cancels each request task that was created, releases the countdown, and dismisses the
        // bind dialog and the shared loading dialog.
        super.onDestroy();
        if (codeRequestTask != null) {
            codeRequestTask.cancel();
        }
        if (countDownHelper != null) {
            countDownHelper.release();
        }
        if (bindRequestTask != null) {
            bindRequestTask.cancel();
        }
        CommonUtils.dismissSafely(bindErrorDialog);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult responseResult) {
        super.onFailure(task, responseResult);
        // A 1607 failure shows the code-failure hint and a 5912 failure shows the generic error.
        // Other ids add nothing beyond the base class.
        int requestId = task.getId();
        switch (requestId) {
            case 1607:
                showShortToastRes(R.string.code_fail_hint);
                break;

            case 5912:
                showShortToastRes(R.string.request_err);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult judgeResult) {
        super.onFinish(task, judgeResult);
        // Closes the loading dialog opened by requestCode or submitBind once a request finishes.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here (repeat count 0); repeats from a held key go
        // to the base class. If the user still has no bound phone, a LogoutEvent is posted before
        // the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!LoginManager.getInstance().hasBoundPhone()) {
                EventBus.getDefault().post(new LogoutEvent());
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetUnavailable(boolean isNetAvailable, OKHttpTask task) {
        super.onNetUnavailable(isNetAvailable, task);
        // The no-network toast is shown for any task.
        showShortToastRes(R.string.no_net_tip);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult responseResult) {
        super.onSuccess(task, responseResult);
        if (task == null) {
            return;
        }
        int id = task.getId();
        // For a code reply, a null response or payload shows the failure hint. On success, the
        // countdown starts with true and focus moves to the code field; otherwise the server
        // message is shown.
        if (id == 1607) {
            if (responseResult == null) {
                showShortToastRes(R.string.code_fail_hint);
                return;
            }

            // Assumes the 1607 reply carries a CommonDataResult; any other type would throw a
            // ClassCastException.
            CommonDataResult dataResult = (CommonDataResult) responseResult.resultObj;
            if (dataResult == null) {
                showShortToastRes(R.string.code_fail_hint);
                return;
            }
            if (dataResult.isSuccess()) {
                showShortToastRes(R.string.code_success_hint);
                if (countDownHelper != null) {
                    countDownHelper.startCountdown(true);
                }
                requestInputFocus(codeEditText);
            } else {
                showShortToast(dataResult.getMsg());
            }
        } else if (id == 5912) {
            handleBindResult(responseResult);
        }
    }
}
