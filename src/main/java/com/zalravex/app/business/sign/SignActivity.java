/*
 * Shows the outcome of a sign-in: the SignData from the intent or saved state is shown as an
 * amount plus a streak tip, while two top images animate. onCreate must find the data before it
 * inflates the layout, then calls initViews and showSignData in that order; with no data the
 * screen finishes without ever setting a view. The task button opens TaskHomeActivity and closes
 * this screen, the close icon only closes it, and onSaveInstanceState writes the data back under
 * the same key.
 */
package com.zalravex.app.business.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LogUtils;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.task_home.TaskHomeActivity;
import com.zalravex.app.common.util.HtmlColorHelper;
import com.zalravex.app.model.sign.SignData;

/**
 * 文件描述：签到界面
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {

    private ImageView topBgView;
    private ImageView topView;
    private TextView moneyText;
    private TextView taskView;
    private TextView continueTipText;
    private ImageView closeView;
    private SignData signData;

    /*-------------------------------方法区------------------------------*/
    public static Intent createIntent(Context context, SignData signData) {
        // Returns null instead of an intent when there is no context, so callers must check the
        // result before starting it.
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, SignActivity.class);
        // "sign_info" must match the key that onCreate reads and onSaveInstanceState writes.
        intent.putExtra("sign_info", signData);
        return intent;
    }

    private void initViews() {
        if (getActionBarHelper() != null) {
            getActionBarHelper().hideActionBar();
        }

        topBgView = (ImageView) findViewById(R.id.iv_sign_top_bg);
        topView = (ImageView) findViewById(R.id.iv_sign_top);
        // The animations started here are stopped again in onDestroy.
        CommonUtils.setAnimationRunning(topBgView, true);
        CommonUtils.setAnimationRunning(topView, true);

        moneyText = (TextView) findViewById(R.id.tv_money);
        continueTipText = (TextView) findViewById(R.id.tv_continue_tip);
        taskView = (TextView) findViewById(R.id.tv_task);
        closeView = (ImageView) findViewById(R.id.iv_sign_close);

        taskView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    private void showSignData(SignData signData) {
        // Nothing is drawn for null data or once the activity is destroyed.
        if (signData == null || CommonUtils.isActivityDestroyed(this)) {
            return;
        }
        if (moneyText != null) {
            moneyText.setText(signData.getMoney());
        }
        if (continueTipText != null) {
            int additional = signData.getAdditional();
            int series = signData.getSeries();
            // A positive additional bonus takes priority over the streak: additional 5 gives the
            // end tip with "5" in yellow whatever the series. With additional 0, series 8 gives
            // the streak tip and series 3 gives the again tip, each with the series number in
            // yellow.
            if (additional > 0) {
                continueTipText.setText(Html.fromHtml(getString(R.string.sign_continue_end_tip, HtmlColorHelper.wrapWithColor(this, "" + additional, R.color.red_packet_yellow))));
            } else if (series >= 7) {
                continueTipText.setText(Html.fromHtml(getString(R.string.sign_continue_tip, HtmlColorHelper.wrapWithColor(this, "" + series, R.color.red_packet_yellow))));
            } else {
                continueTipText.setText(Html.fromHtml(getString(R.string.sign_continue_again_tip, HtmlColorHelper.wrapWithColor(this, "" + series, R.color.red_packet_yellow))));
            }
        }
    }

    /*------------------------------事件区-------------------------------*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_task:
                startActivity(new Intent(this, TaskHomeActivity.class));
                finish();
                break;
            case R.id.iv_sign_close:
                finish();
                break;
            default:
                break;
        }
    }

    /*-----------------------------生命周期区-----------------------------*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looks up "sign_info" through CommonUtils in both the saved bundle and the launching
        // intent, so a recreated screen gets back the data it saved.
        signData = (SignData) CommonUtils.getSerializable(savedInstanceState, getIntent(), "sign_info");
        if (signData == null) {
            LogUtils.logError("test", "sign data is null");
            finish();
        } else {
            View v = LayoutInflater.from(this).inflate(R.layout.activity_sign_in, null);
            setContentView(v);
            setStatusBarPlaceholder(v);
            initViews();
            showSignData(signData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animations that initViews started on the two top images.
        CommonUtils.setAnimationRunning(topBgView, false);
        CommonUtils.setAnimationRunning(topView, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (signData != null) {
            outState.putSerializable("sign_info", signData);
        }
    }
}
