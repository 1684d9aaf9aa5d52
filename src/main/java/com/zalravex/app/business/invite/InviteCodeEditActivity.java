/*
 * Lets the user enter a mobile number or invite code of up to 11 characters and bind it as their
 * superior. The content fades in on the first resume and fades out before the page closes. Confirm
 * validates the input and sends bindParent. When task 901 succeeds, the page stores the new parent
 * id in the session and closes with the superior info as its result. Cancel and Back run the same
 * fade-out with no info, so the caller gets RESULT_OK either way and tells the cases apart by
 * whether the "result" extra is present.
 */
package com.zalravex.app.business.invite;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrifen.base.ui.ClearEditText;
import com.melrifen.base.util.JsonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.nineoldandroids.animation.ObjectAnimator;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.invite.api.InviteApi;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.common.util.UserSession;
import com.zalravex.app.model.StringDataResult;
import com.zalravex.app.model.invite.SuperiorInfo;
import com.zalravex.app.model.invite.SuperiorInfoResult;
import com.zalravex.app.model.user.UserInfo;

/**
 * 编辑邀请码页面
 */
public class InviteCodeEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 内容布局
     */
    private View contentContainer;
    /**
     * 输入手机号码或邀请码编辑框
     */
    private ClearEditText contentEdit;
    /**
     * 格式错误提示
     */
    private TextView errorTipText;
    /**
     * 取消
     */
    private Button cancelButton;
    /**
     * 确定
     */
    private Button okButton;
    /**
     * 请求
     */
    private InviteApi inviteCodePresenter;
    /**
     * Makes the fade-in in onResume run once, not on every return to the page.
     */
    private boolean firstResume = true;

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }
        contentContainer = findViewById(R.id.v_content_contain);
        contentEdit = (ClearEditText) findViewById(R.id.et_content);
        errorTipText = (TextView) findViewById(R.id.tv_error_tip);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton = (Button) findViewById(R.id.btn_ok);

        // Caps typing at 11 characters, the same bound that submitInviteCode checks.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * 处理结果
     *
     * @param result 网络请求结果
     */
    private void handleBindParentResult(OKResponseResult result) {
        // A null result shows the generic request error.
        if (result == null) {
            showShortToast(getString(R.string.request_err));
        } else {
            SuperiorInfoResult superiorInfo = (SuperiorInfoResult) result.resultObj;
            // A null resultObj means the body was not read as SuperiorInfoResult, so the raw text
            // is parsed again for a message. The generic request error is the fallback when that
            // message is empty.
            if (superiorInfo == null) {
                StringDataResult stringDataResult = JsonUtils.fromJson(result.result, StringDataResult.class);
                String message = "";
                if (stringDataResult != null) {
                    message = stringDataResult.getMsg();
                }
                showShortToast(TextUtils.isEmpty(message) ? getString(R.string.request_err) : message);
            } else {
                // An unsuccessful result shows the server message inline under the input and keeps
                // the page open for another try.
                if (!superiorInfo.isSuccess()) {
                    if (errorTipText != null) {
                        errorTipText.setVisibility(View.VISIBLE);
                        errorTipText.setText(superiorInfo.getMsg());
                    }
                } else {
                    SuperiorInfo superiorInfoNew = superiorInfo.getData();
                    if (superiorInfoNew == null) {
                        showShortToast(getString(R.string.request_err));
                    } else {
                        String userId = superiorInfoNew.getUserId();
                        // A user id of "0" is treated like an empty one and rejected with the
                        // generic error.
                        if (!TextUtils.isEmpty(userId) && !"0".equals(userId)) {
                            // 成功
                            showShortToast(getString(R.string.invite_code_edit_success_tip));
                            // The stored id is the one the server returned, not the typed code, so
                            // later session reads get the superior's real id.
                            UserInfo user = UserSession.getInstance().getUser();
                            if (user != null) {
                                user.setParentId(userId);
                            }
                            if (contentEdit != null) {
                                exitWithResult(superiorInfoNew);
                            }
                        } else {
                            showShortToast(getString(R.string.request_err));
                        }
                    }
                }
            }
        }
    }

    private void exitWithResult(SuperiorInfo superiorInfo) {
        if (contentContainer != null) {
            // Fades the container from opaque to clear over 300 ms, and DismissAnimatorListener
            // finishes the page when the fade ends. With no container nothing happens and the page
            // stays open.
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentContainer, "alpha", 1f, 0f);
            animator.setDuration(300);
            animator.setStartDelay(0);
            animator.setRepeatCount(0);
            animator.addListener(new DismissAnimatorListener(this, superiorInfo));
            animator.start();
        }
    }


    /**
     * 绑定上级
     *
     * @param code 邀请码
     */
    private void bindParent(String code) {
        // Empty codes are ignored, and submitInviteCode never passes one.
        if (!TextUtils.isEmpty(code)) {
            if (inviteCodePresenter == null) {
                inviteCodePresenter = new InviteApi(this, instanceTag);
            }
            LoadingDialogManager.getInstance().showLoading(this);
            inviteCodePresenter.bindParent(LoginManager.getInstance().getUserId(), code, httpCallback);
        }
    }

    private void submitInviteCode() {
        if (contentEdit == null) {
            return;
        }
        // The tip is shown first and hidden only on the path that sends a request. Example: typing
        // the user's own mobile shows the self-invite hint and sends nothing.
        errorTipText.setVisibility(View.VISIBLE);
        String mobileOrCode = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobileOrCode) || (mobileOrCode.length() > 11)) {
            errorTipText.setText(R.string.invite_code_edit_input_hint);
        } else {
            if (mobileOrCode.equals(UserSession.getInstance().getMobile())){
                errorTipText.setText(R.string.invite_code_is_myself_hint);
            }else {
                errorTipText.setVisibility(View.GONE);
                bindParent(mobileOrCode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back closes the page only through the fade-out and returns no
        // superior.
        exitWithResult(null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_cancel:
                exitWithResult(null);
                break;
            case R.id.btn_ok:
                submitInviteCode();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_invite_code);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inviteCodePresenter != null) {
            inviteCodePresenter.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task != null) {
            int taskId = task.getId();
            if (taskId == 901) {// 绑定上级
                showShortToast(getString(R.string.network_err));
            }
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Dismisses the dialog shown by bindParent once any task finishes.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean netState, OKHttpTask task) {
        super.onNetUnavailable(netState, task);
        if (task != null) {
            int taskId = task.getId();
            if (taskId == 901) {// 绑定上级
                showShortToast(getString(R.string.no_net_tip));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            // 刚进来的时候的动画
            firstResume = false;
            if (contentContainer != null) {
                // Fades the container from clear to opaque over 400 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(contentContainer, "alpha", 0f, 1f);
                animator.setDuration(400);
                animator.setStartDelay(0);
                animator.setRepeatCount(0);
                animator.start();
            }
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int taskId = task.getId();
            if (taskId == 901) {// 绑定上级
                handleBindParentResult(result);
            }
        }
    }
}
