/*
 * Shows the about screen: the app name with its version, a customer phone number and a WeChat id
 * fetched from the server, plus entries for checking updates and opening the app market. onCreate
 * registers with EventBus, builds the views and sends the request. Replies for task 4701 come back
 * through the onSuccess, onFailure and onNetUnavailable overrides, and onFinish hides the loading
 * dialog. Tapping the phone number opens a StartTipDialog kept in the dialog field, whose buttons
 * are handled by DismissClickListener and DialPhoneClickListener.
 */
package com.zalravex.app.business.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.livevideo.apply.dialog.StartTipDialog;
import com.zalravex.app.business.setting.aboutus.AboutUsApi;
import com.zalravex.app.business.update.UpdateUtil;
import com.zalravex.app.model.eventbus.CheckUpdateEvent;
import com.zalravex.app.model.setting.SetingAboutData;
import com.zalravex.app.model.setting.SetingAboutResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Package-visible so that DismissClickListener and DialPhoneClickListener can dismiss it; it
     * is replaced each time showCallDialog runs.
     */
    StartTipDialog dialog;
    private View importantView;
    private View goMarketView;
    private TextView wechatText;
    private AboutUsApi presenter;
    private TextView phoneText;
    private TextView appNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, and onEvent receives
        // CheckUpdateEvent only while registered.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_about_us);
        // initViews runs first so that phoneText and wechatText are assigned before
        // handleAboutUsResult writes to them.
        initViews();
        requestAboutUs();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void requestAboutUs() {
        // The API object is created once and then reused; httpCallback routes its replies to the
        // overrides below with task id 4701.
        if (presenter == null) {
            presenter = new AboutUsApi(this, this.instanceTag);
        }
        presenter.requestAboutUs(this.httpCallback);

    }
    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        //关于我们信息
        if (task != null) {
            int id = task.getId();
            // Only the about-us task shows a toast here; other task ids get only the base class
            // handling.
            if (id == 4701) {
                showShortToast(getString(R.string.network_err));
            }
        }
    }
    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // The shared loading dialog is dismissed for every finished task, whatever its id.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task != null) {
            int id = task.getId();
            if (id == 4701) {
                handleAboutUsResult(result);
            }
        }
    }

    /**
     * 设置关于我们
     */
    private void handleAboutUsResult(OKResponseResult result) {
        // Each of the three null checks (response, parsed result, data) shows the same
        // request-error toast and leaves the text views unchanged.
        if (result == null) {
            showShortToast(this.getString(R.string.request_err));
            return;
        }
        // resultObj is cast without a type check, so for task 4701 it must hold a
        // SetingAboutResult.
        SetingAboutResult settingResult = (SetingAboutResult) result.resultObj;
        if (settingResult == null) {
            showShortToast(this.getString(R.string.request_err));
            return;
        }
        SetingAboutData settingData = settingResult.getData();
        if (null == settingData) {
            showShortToast(this.getString(R.string.request_err));
        } else {
            phoneText.setText(settingData.getCustomerPhone());
            wechatText.setText(settingData.getWechat());
        }
    }

    @Override
    public void onNetUnavailable(boolean onLine, OKHttpTask task) {
        super.onNetUnavailable(onLine, task);
        if (task != null) {
            int id = task.getId();
            if (id == 4701) {
                showShortToast(this.getString(R.string.no_net_tip));
            }
        }
    }
    /**
     * 打电话提示对话框
     *
     * @param phone
     */
    private void showCallDialog(String phone) {
        //创建对话框
        dialog = new StartTipDialog(this, 0);
        //设置对话框的标题内容
        dialog.setTitleText(phone);
        dialog.setCancelText(getString(R.string.set_live_add_tip6));
        dialog.setOkText(getString(R.string.goods_detail_contact_tip4));
        // The listeners get the activity rather than the dialog, and they dismiss through
        // activity.dialog when clicked.
        dialog.setOnCancelClickListener(new DismissClickListener(this));
        dialog.setOnOkClickListener(new DialPhoneClickListener(this, phone));
        dialog.show();
    }
    private void initViews() {
        if (null != getActionBarHelper()) {
            getActionBarHelper().setTitle(getString(R.string.setting_about));
            getActionBarHelper().setLeftVisible(true);
        }
        appNameText = (TextView) findViewById(R.id.tv_app_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        wechatText = (TextView) findViewById(R.id.tv_Wechat_num);
        wechatText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        importantView = findViewById(R.id.v_important);
        goMarketView = findViewById(R.id.v_go_market);
        importantView.setOnClickListener(this);
        goMarketView.setOnClickListener(this);
        // The label joins the app name string, " v" and the installed version name.
        appNameText.setText(this.getString(R.string.app_name) + " v" + CommonUtils.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v_important) {
            //更新
            UpdateUtil updateUtil = new UpdateUtil(this);
            updateUtil.checkUpdate(true);

        } else if (id == R.id.v_go_market) {
            //应用市场
            CommonUtils.openAppMarket(this, getPackageName(), getString(R.string.setting_go_market));
        } else if (id == R.id.tv_phone) {
            // Taps while the phone text is empty open no dialog.
            String s = phoneText.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                showCallDialog(s);
            }
        } else if (id == R.id.tv_Wechat_num) {
            // Copies whatever the WeChat text view shows at that moment, then confirms with a
            // toast.
            CommonUtils.copyToClipboard(this, wechatText.getText().toString());
            showShortToast(getString(R.string.invite_code_copy_success));
        }
    }

    @Subscribe
    public void onEvent(CheckUpdateEvent event) {
        if (event != null) {
            showShortToast(getString(R.string.check_update_lastest_tip));
        }
    }


}
