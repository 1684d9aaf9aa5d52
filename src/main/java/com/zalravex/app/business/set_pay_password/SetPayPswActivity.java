/*
 * Screen where a new six-digit pay password is typed twice. initViews installs
 * SetPayPswInputListener, which updates firstInput, firstPwd and secondPwd, and posts
 * SetPayPswFocusRunnable to focus the field. When both entries match, the listener starts
 * ConfirmPayPswActivity with request code 166. onActivityResult then either passes RESULT_OK up
 * and closes, or clears both entries and starts over. handleCodeResult opens ConfirmPayPswActivity
 * with secondPwd on a fully successful response.
 */
package com.zalravex.app.business.set_pay_password;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.set_pay_password.widget.PwdEditText;
import com.zalravex.app.model.CommonDataResult;

/**
 * 设置支付密码界面
 */
public class SetPayPswActivity extends BaseActivity {
    /**
     * Package-visible so the listener and the focus runnable can read and change them. firstInput
     * true means the next six digits are the first entry.
     */
    PwdEditText pwdInput;
    TextView tipText;
    boolean firstInput = true;
    String firstPwd;
    String secondPwd;

    private void initViews() {
        if (getActionBarHelper()!=null){
            getActionBarHelper().setTitle(getString(R.string.pay_psw_title));
        }
        tipText = (TextView) findViewById(R.id.tv_tip);
        pwdInput = (PwdEditText) findViewById(R.id.et_pwd);

        tipText.setText(getString(R.string.pay_psw_tip1));
        pwdInput.setOnInputFinishListener(new SetPayPswInputListener(this));

        focusPasswordInput();
    }

    /**
     * The focus work is posted through the view to run 500 ms later. The null check skips it if
     * the field has not been found.
     */
    private void focusPasswordInput() {
        if (this.pwdInput != null) {
            this.pwdInput.postDelayed(new SetPayPswFocusRunnable(this), 500);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 166, the code SetPayPswInputListener uses, is handled; any other request code
        // returns at once.
        switch (requestCode) {
            default:
                return;
            case 166:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                } else { // 失败
                    // Any result other than RESULT_OK, including cancel, restores the first-entry
                    // state the listener expects and focuses the field again.
                    secondPwd = "";
                    firstPwd = "";
                    pwdInput.setText("");
                    firstInput = true;
                    tipText.setText(getString(R.string.pay_psw_tip1));

                    focusPasswordInput();
                }
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_psw);

        initViews();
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
        // Only loader id 1607 is handled here.
        switch (loader.getId()) {
            case 1607:{
                handleCodeResult(resultData);
                break;
            }
        }
    }

    /*
   * 处理验证码请求返回状态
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
                //成功，跳转到确认支付密码界面
                startActivity(ConfirmPayPswActivity.createIntent(this, secondPwd));
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
