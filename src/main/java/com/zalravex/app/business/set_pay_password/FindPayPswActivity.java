/*
 * Screen that checks an SMS code before the pay password is reset. onCreate copies the session's
 * mobile number and builds the views. Tapping the code button checks that number, starts the
 * countdown and requests a code. Tapping the set-password button sends the typed code for
 * validation. onSuccess routes responses by loader id: one branch swaps the tip texts, the other
 * opens FindPayPsw2Activity with the code and closes this screen. onDestroy cancels the validation
 * task, releases the countdown and dismisses the loading dialog.
 */
package com.zalravex.app.business.set_pay_password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.login.LoginApi;
import com.zalravex.app.business.login.SmsCountdown;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.user.api.UserApi;
import com.zalravex.app.common.util.TextFormatter;
import com.zalravex.app.model.CommonDataResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回支付密码-输入验证码
 */
public class FindPayPswActivity extends BaseActivity implements View.OnClickListener {
    /**
     * tipBeforeCodeText and tipText both show the masked number. initViews and handleCodeResult
     * keep exactly one of the two visible.
     */
    private TextView tipText;
    private TextView tipBeforeCodeText;
    private TextView codeButton;
    private TextView setPasswordText;
    private ClearEditText codeInput;

    /**
     * Used for the masked tips, the countdown key and the format check in requestSmsCode.
     */
    private String phoneNumber;

    /** 倒计时管理类 */
    private SmsCountdown codeCountDown;

    /**
     * Created in onCreate and rebuilt in verifyCode if it is null. It is cancelled in onDestroy.
     */
    private UserApi codeVerifyTask;

    /**
     * Created in onCreate and rebuilt in requestSmsCode if it is null.
     */
    private LoginApi smsCodeRequest;

    /**
     * Sets up the title, the two tip texts, the click listeners, the countdown and the code
     * field's watcher and restriction.
     */
    private void initViews() {
        if (getActionBarHelper()!=null){
            getActionBarHelper().setTitle(getString(R.string.find_pay_psw_title));
        }

        setPasswordText = (TextView) findViewById(R.id.tv_set_password);
        codeInput = (ClearEditText) findViewById(R.id.et_code);
        codeButton = (TextView) findViewById(R.id.tv_code);
        tipText = (TextView) findViewById(R.id.tv_tip);
        tipBeforeCodeText = (TextView) findViewById(R.id.tv_tip_before_send_code);

        setPasswordText.setText(R.string.pay_psw_tip6);
        tipText.setText(getString(R.string.register_tip4) + TextFormatter.maskPhone(phoneNumber));
        tipBeforeCodeText.setText(getString(R.string.register_tip5) + TextFormatter.maskPhone(phoneNumber));

        tipText.setVisibility(View.GONE);
        tipBeforeCodeText.setVisibility(View.VISIBLE);

        setPasswordText.setOnClickListener(this);
        codeButton.setOnClickListener(this);

        if (codeCountDown == null) {
            // Built once, with 60 and a key that is "key_find_pay_pw_code" followed by
            // phoneNumber, so a different number gives a different key.
            codeCountDown = new SmsCountdown(codeButton, 60, getString(R.string.register_get_code), getString(R.string.register_time), "key_find_pay_pw_code" + phoneNumber, true);
        }
        // Passes false here, while requestSmsCode passes true; whichever state results, isCounting
        // below picks the tip.
        codeCountDown.startCountdown(false);

        // Overrides the default visibility set above: a countdown that is running shows the
        // after-send tip instead of the before-send one.
        if (this.codeCountDown.isCounting()) {
            tipText.setVisibility(View.VISIBLE);
            tipBeforeCodeText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.GONE);
            tipBeforeCodeText.setVisibility(View.VISIBLE);
        }

        codeInput.addTextChangedListener(new FindPayPswTextWatcher(this));
        TextFormatter.restrictToFourDigits(codeInput);

        // Sets the initial button state, so an empty code field starts with the button disabled.
        updateSetPasswordButton();
    }

    /**
     * Enables the button only when the trimmed code is non-empty. Input of only spaces trims to ""
     * and leaves it disabled.
     */
    final void updateSetPasswordButton() {
        String name = this.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(name))
            this.setPasswordText.setEnabled(false);
        else
            this.setPasswordText.setEnabled(true);
    }

    /*
    * 处理重新发送短信验证码
    * */
    private void requestSmsCode(){
        // phoneNumber must be non-empty and pass isValidPhone before a code is requested.
        if (TextUtils.isEmpty(phoneNumber)){
            showLongToast(getString(R.string.phone_hint));
            return;
        }else if (!isValidPhone(phoneNumber)){
            showLongToast(getString(R.string.phone_wrong_hint));
            return;
        }
        // The countdown starts before the request is sent, so it runs whatever the response. The
        // number sent is read from UserSession again rather than from phoneNumber.
        codeCountDown.startCountdown(true);
        if (smsCodeRequest == null) {
            smsCodeRequest = new LoginApi(this, instanceTag);
        }
        smsCodeRequest.requestMobileCode(UserSession.getInstance().getMobile(),
                "find",this.httpCallback);
    }

    /*
    * 手机号码格式验证
    * */
    private boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits with a leading 1: a 1, any digit, then nine more digits. A
        // 10-digit string, or one starting with 2, fails.
        Pattern p = Pattern.compile("^(1[0-9])\\d{9}$");
        Matcher m = p.matcher(phone);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    private void verifyCode() {
        if (codeVerifyTask == null) {
            codeVerifyTask = new UserApi(this, instanceTag);
        }
        // Sends the session mobile with the trimmed code. The 5906 branch of onSuccess reads the
        // code field again when moving on.
        codeVerifyTask.validateCode(UserSession.getInstance().getMobile(), codeInput.getText().toString().trim(), this.httpCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_password:
                verifyCode();
                break;

            case R.id.tv_code:
                requestSmsCode();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay_psw);

        // Both API objects are created eagerly here. requestSmsCode and verifyCode rebuild them
        // only if they are null.
        codeVerifyTask = new UserApi(this, instanceTag);
        smsCodeRequest = new LoginApi(this, instanceTag);
        // Must be set before initViews, which masks this number into both tips and builds the
        // countdown key from it.
        phoneNumber = UserSession.getInstance().getMobile();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeVerifyTask != null) {
            codeVerifyTask.cancel();
        }
        if (codeCountDown != null) {
            codeCountDown.release();
        }
        // Also dismissed in onFinish; doing it here as well keeps the dialog from outliving the
        // screen.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask loader, OKResponseResult resultData) {
        super.onFailure(loader, resultData);
        showLongToast(getString(R.string.network_err));
    }

    @Override
    public void onFinish(OKHttpTask loader, OKResponseResult resultData) {
        super.onFinish(loader, resultData);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean hasShow, OKHttpTask loader) {
        super.onNetUnavailable(hasShow, loader);
        showLongToast(getString(R.string.no_net_tip));
    }

    @Override
    public void onSuccess(OKHttpTask loader, OKResponseResult resultData) {
        super.onSuccess(loader, resultData);
        // Ids other than 1607 and 5906 get no handling here beyond the super call.
        switch (loader.getId()) {
            case 1607:{
                handleCodeResult(resultData);
                break;
            }
            case 5906:{
                // A null result or a null resultObj shows request_err. A failed action shows the
                // server message, or request_err when that message is null.
                if (resultData == null) {
                    showShortToast(getString(R.string.request_err));
                } else {
                    CommonDataResult commonDataResult = (CommonDataResult) resultData.resultObj;
                    if (commonDataResult == null) {
                        showShortToast(getString(R.string.request_err));
                    } else if (!commonDataResult.isActionSuccess()) {
                        if (commonDataResult.getMsg() != null) {
                            showShortToast(commonDataResult.getMsg());
                        } else {
                            showShortToast(getString(R.string.request_err));
                        }
                    } else {
                        //短信校验验证码成功，跳转到设置支付密码界面
                        startActivity(FindPayPsw2Activity.createIntent(this, codeInput.getText().toString().trim()));
                        finish();
                    }
                }
                break;
            }
        }
    }

    /*
   * 处理重发验证码后返回状态
   * */
    private void handleCodeResult(OKResponseResult res){
        if (res == null){
            showShortToast(getString(R.string.code_fail_hint));
        }else {
            CommonDataResult commonDataResult = (CommonDataResult) res.resultObj;
            if (commonDataResult == null){
                showShortToast(getString(R.string.code_fail_hint));
            }else if (!commonDataResult.isSuccess()){
                showShortToast(getString(R.string.code_fail_hint2,commonDataResult.getMsg()));
            }else {
                if (!commonDataResult.isActionSuccess()){
                    showShortToast(getString(R.string.code_fail_hint));
                    return;
                }
                showShortToast(getString(R.string.code_success_hint));
                //重新设置提示语句
                tipBeforeCodeText.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                // Rewrites the tip with the same masked number set in initViews.
                tipText.setText(getString(R.string.register_tip4) + TextFormatter.maskPhone(phoneNumber));
            }
        }
    }
}
