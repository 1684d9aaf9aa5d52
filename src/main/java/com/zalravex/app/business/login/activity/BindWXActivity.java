/*
 * Offers a logged-in user the choice to bind a Weixin account or skip. Tapping bind starts Weixin
 * authorization, and weixinCallback then sends the returned unionid with the current user id
 * through a lazily created WeixinBindRequest. The server reply returns through onSuccess to
 * handleBindResult. Skipping and a successful bind both open the guide page on a first login and
 * the main page otherwise, finishing this activity. An account that is already bound shows a
 * dialog and stays on this page.
 */
package com.zalravex.app.business.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.base.util.LogUtils;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.MainActivity;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.guide.GuideAfterLoginActivity;
import com.zalravex.app.business.login.manager.LoginManager;
import com.zalravex.app.business.user.request.WeixinBindRequest;
import com.zalravex.app.common.dialog.SimpleDialog;
import com.zalravex.app.common.util.ResourceUtils;
import com.zalravex.app.common.weixin.WeixinAuthManager;
import com.zalravex.app.common.weixin.WeixinListener;
import com.zalravex.app.model.login.BindDataResult;
import com.zalravex.app.model.weixin.WeixinUser;

/**
 * 绑定微信
 */
public class BindWXActivity extends BaseActivity {
    /**
     * Decides between the guide and main destinations. It is restored from saved state or the
     * intent and defaults to false.
     */
    private boolean isFirstLogin = false;

    private TextView tvBindWx;

    /**
     * Created on the first successful authorization; cancelled and nulled in onDestroy.
     */
    private WeixinBindRequest bindRequest;

    /**
     * Kept so a second tap cannot stack another dialog while one is showing.
     */
    private SimpleDialog tipDialog;

    /**
     * Returns null when context is null, so callers must check before starting it.
     */
    public static Intent createIntent(Context context, boolean isFirstLogin) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, BindWXActivity.class);
        intent.putExtra("is_first_login", isFirstLogin);
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }

        findViewById(R.id.tv_jump).setOnClickListener(this);
        tvBindWx = (TextView) findViewById(R.id.tv_bind_wx);
        tvBindWx.setOnClickListener(this);
    }

    private void handleBindResult(OKResponseResult r) {
        if (r == null) {
            showShortToastRes(R.string.request_err);
            return;
        }
        BindDataResult result = (BindDataResult) r.resultObj;
        if (result == null) {
            showShortToast(getString(R.string.request_err));
            return;
        }
        // The already-bound check comes before the action result, so a bound account only gets the
        // dialog and no navigation. An unsuccessful reply with no data falls back to the generic
        // request error when its message is empty.
        if (result.isSuccess() && result.getData() != null) {
            if (result.isBound()) {
                showBoundDialog();
                return;
            }
            if (result.isActionSuccess()) {
                showShortToast(getString(R.string.bind_wx_success_tip));
                // A first login continues to the guide page. Otherwise the main page is opened.
                if (isFirstLogin) {
                    startActivity(new Intent(this, GuideAfterLoginActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            } else {
                showShortToast(getString(R.string.bind_wx_fail_tip));
            }
        } else {
            showShortToast(TextUtils.isEmpty(result.getMsg()) ? getString(R.string.request_err) :
                    result.getMsg());
        }
    }

    /**
     * 首次登录进入引导页，否则进入首页
     */
    private void goToNext() {
        Intent intent;
        if (isFirstLogin) {
            intent = new Intent(this, GuideAfterLoginActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 微信用户绑定过提示
     */
    private void showBoundDialog() {
        // Reuses nothing: a dialog that is no longer showing is replaced by a new one.
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        tipDialog = new SimpleDialog(this, 0);
        tipDialog.setMessage(ResourceUtils.getString(R.string.bind_wx_bound_tip));
        tipDialog.setCancelText(getString(R.string.know3));
        // Only the cancel action gets text and a listener, and it just dismisses the dialog,
        // leaving the user here to skip or try again.
        tipDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.dismissSafely(tipDialog);
            }
        });
        tipDialog.setOkText("");
        CommonUtils.showSafely(tipDialog);
    }

    @Override
    public void onBackPressed() {
        // 登录后该界面按返回键不做跳转
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_jump) {
            goToNext();
        } else if (id == R.id.tv_bind_wx) {
            // The loading dialog opens before authorization, and every weixinCallback branch
            // dismisses it.
            LoadingDialogManager.getInstance().showLoading(this);
            WeixinAuthManager.getInstance().login(weixinCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_wx);
        isFirstLogin = CommonUtils.getBoolean(savedInstanceState, getIntent(), "is_first_login", false);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismiss();
        // Drops the listener reference when the activity is destroyed.
        weixinCallback = null;
        CommonUtils.dismissSafely(tipDialog);
        if (bindRequest != null) {
            bindRequest.cancel();
            bindRequest = null;
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult r) {
        super.onFailure(task, r);
        if (task == null) {
            return;
        }
        // Only the bind task gets a message here; other task ids are left to the base class.
        switch (task.getId()) {
            case 5911: // 绑定微信
                showShortToast(getString(R.string.request_err));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onNetUnavailable(boolean isUserCache, OKHttpTask task) {
        super.onNetUnavailable(isUserCache, task);
        if (task == null) {
            return;
        }
        switch (task.getId()) {
            case 5911: // 绑定微信
                showShortToast(getString(R.string.no_net_tip));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_first_login", isFirstLogin);
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult r) {
        super.onSuccess(task, r);
        if (task == null) {
            return;
        }
        switch (task.getId()) {
            case 5911: // 绑定微信
                handleBindResult(r);
                break;
            default:
                break;
        }
    }

    /**
     * Rejects a null user or an empty unionid with the failure tip before any network request is
     * made.
     */
    WeixinListener weixinCallback = new WeixinListener() {
        @Override
        public void onFailure() {
            LoadingDialogManager.getInstance().dismiss();
            showShortToastRes(R.string.bind_wx_fail_tip);
        }

        @Override
        public void onSuccess(WeixinUser weixinUser) {
            LoadingDialogManager.getInstance().dismiss();
            if (weixinUser == null) {
                showShortToastRes(R.string.bind_wx_fail_tip);
                return;
            }
            if (TextUtils.isEmpty(weixinUser.unionid)) {
                LogUtils.log("test", "weixin unionid is null");
                showShortToastRes(R.string.bind_wx_fail_tip);
                return;
            }
            if (bindRequest == null) {
                bindRequest = new WeixinBindRequest(BindWXActivity.this, instanceTag);
            }
            // The dialog closed at the top of onSuccess is reopened for the bind request and is
            // closed again in onFinish.
            LoadingDialogManager.getInstance().showLoading(BindWXActivity.this);
            bindRequest.bindWeixin(LoginManager.getInstance().getUserId(), weixinUser.unionid, "1", httpCallback);
        }

        @Override
        public void onCancel() {
            LoadingDialogManager.getInstance().dismiss();
        }
    };
}
