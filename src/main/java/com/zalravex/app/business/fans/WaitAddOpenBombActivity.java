/*
 * Offers a paid option tied to a fan count and starts its purchase. The count comes from the
 * intent or saved state under "fans_count". initViews builds two styled tips: one with "500"
 * highlighted, and one with the count in units of ten thousand. Tapping the button first checks
 * that a pay password is set, then requests an order as task 415. A valid order opens PayActivity
 * with request code 12. A RESULT_OK return posts a WaitAddOpenBombFansEvent, opens the edit screen
 * and closes this one.
 */
package com.zalravex.app.business.fans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.melrifen.base.util.CommonUtils;
import com.melrifen.base.util.LoadingDialogManager;
import com.melrifen.http.okhttp.callback.OKResponseResult;
import com.melrifen.http.okhttp.request.OKHttpTask;
import com.zalravex.app.R;
import com.zalravex.app.base.activity.BaseActivity;
import com.zalravex.app.business.fans.net.FansApi;
import com.zalravex.app.business.login.UserSession;
import com.zalravex.app.business.pay.PayActivity;
import com.zalravex.app.business.set_pay_password.SetPayPswActivity;

import com.zalravex.app.model.eventbus.WaitAddOpenBombFansEvent;
import com.zalravex.app.model.fans.pay.BurstFansAddData;
import com.zalravex.app.model.fans.pay.BurstFansAddResult;

import org.greenrobot.eventbus.EventBus;

public class WaitAddOpenBombActivity extends BaseActivity implements View.OnClickListener {

    private FansApi fansApi;

    /**
     * The raw count string, parsed only when the tip is built and saved across recreation when it
     * is non-empty.
     */
    private String fansCount = "";

    private TextView openBombButton;
    private TextView moneyTipText;
    private TextView countTipText;

    /**
     * Returns null for a null context, so callers must check the result before starting it; the
     * count travels under the same "fans_count" key that onCreate and onSaveInstanceState use.
     */
    public static Intent createIntent(Context context, String fansCount) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, WaitAddOpenBombActivity.class);
        intent.putExtra("fans_count", fansCount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews because the count tip is built from it.
        fansCount = CommonUtils.getString(savedInstanceState, getIntent(), "fans_count");
        setContentView(R.layout.activity_wait_add_fans_open_bomb);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty count is not written to the saved state.
        if (!TextUtils.isEmpty(fansCount)) {
            outState.putString("fans_count", fansCount);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fansApi != null) {
            fansApi.cancel();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * 初始化标题和视图
     */
    private void initViews() {
        if ( getActionBarHelper() != null ) {
            getActionBarHelper().setTitle(getString(R.string.wait_add_fans_open_bomb_title));
        }
        moneyTipText = (TextView)findViewById(R.id.tv_money_tip);
        countTipText = (TextView)findViewById(R.id.tv_count_tip);
        openBombButton = (TextView)findViewById(R.id.tv_open_bomb);
        openBombButton.setOnClickListener(this);
        SpannableString ss = new SpannableString(getString(R.string.wait_add_fans_open_bomb_tip4, "500"));
        // The spans cover the first "500" in the formatted text, from its index to that index plus
        // three.
        int start = ss.toString().indexOf("500");
        int end = start + "500".length();
        ss.setSpan(new AbsoluteSizeSpan(CommonUtils.spToPx(this, 23.0F)), // 改变字体大小
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 粗体
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 改变颜色
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.live_video_red)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyTipText.setText(ss);

        // wan is the count in units of 10000, rounded to the nearest: "25000" gives 2.5 and then
        // 3, while "14999" gives 1. A null, empty or non-numeric count makes Long.valueOf throw,
        // and wan stays 0.
        long wan = 0;
        try {
            wan = Math.round(Long.valueOf(fansCount) / 10000.0);
        } catch (Exception e) {
        }
        String value = getString(R.string.count_str4, "" + wan);
        ss = new SpannableString(getString(R.string.wait_add_fans_open_bomb_buy_tip2, value));
        // Bold and green cover the first place the formatted count appears in the tip.
        start = ss.toString().indexOf(value);
        end = start + value.length();
        // 粗体
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 改变颜色
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_green)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countTipText.setText(ss);
    }

    /**
     * 购买代加粉套餐
     */
    private void requestBurstFansAdd() {
        // Without a pay password set, this opens SetPayPswActivity and sends no order request.
        if (!com.zalravex.app.common.util.UserSession.getInstance().isPayPasswordSet()) {
            startActivity(new Intent(this, SetPayPswActivity.class));
            return;
        }
        if (fansApi == null) {
            fansApi = new FansApi(this, instanceTag);
        }
        // Closed in onFinish or in onDestroy.
        LoadingDialogManager.getInstance().showLoading(this);
        fansApi.burstFansAdd(UserSession.getInstance().getUserId(), httpCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 is the PayActivity started in onSuccess. Only a RESULT_OK return posts
        // the event, opens the edit screen with false and finishes this screen, so back does not
        // lead here.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            // 发送事件
            WaitAddOpenBombFansEvent event = new WaitAddOpenBombFansEvent();
            event.isOpenBomb = true;
            EventBus.getDefault().post(event);
            startActivity(WaitAddFansEditActivity.newIntent(this, false));
            WaitAddOpenBombActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_bomb) { // 开启代加粉
            requestBurstFansAdd();
        }
    }

    @Override
    public void onFailure(OKHttpTask task, OKResponseResult result) {
        super.onFailure(task, result);
        if (task == null) {
            return;
        }
        // Only the order task 415 shows a toast on failure.
        switch (task.getId()) {
            case 415:
                showShortToast(getString(R.string.network_err));
                break;
        }
    }

    @Override
    public void onSuccess(OKHttpTask task, OKResponseResult result) {
        super.onSuccess(task, result);
        if (task == null) {
            return;
        }
        switch (task.getId()) {
            case 415:
                // Each check below ends with a toast and no payment screen: a null result or
                // payload shows the generic error, an unsuccessful result shows the server's
                // message, and data missing either the order number or the order id shows the
                // generic error.
                if (result == null) {
                    showShortToast(getString(R.string.request_err));
                    return;
                }
                BurstFansAddResult fansAddResult = (BurstFansAddResult)result.resultObj;
                if (fansAddResult == null) {
                    showShortToast(getString(R.string.request_err));
                    return;
                }
                if (!fansAddResult.isSuccess()) {
                    showShortToast(fansAddResult.getMsg());
                    return;
                }
                BurstFansAddData data = fansAddResult.getData();
                if (data == null || TextUtils.isEmpty(data.getOrderSn())
                        || TextUtils.isEmpty(data.getOrderId())) {
                    showShortToast(getString(R.string.request_err));
                    return;
                }
                // Only the order id is passed on; the order number is checked only for presence.
                startActivityForResult(PayActivity.createIntent(this, data.getOrderId(), "fans"), 12);
                break;
        }
    }

    @Override
    public void onNetUnavailable(boolean requestStart, OKHttpTask task) {
        super.onNetUnavailable(requestStart, task);
        if (task == null) {
            return;
        }
        switch (task.getId()) {
            case 415:
                // A missing network on the order request only shows a toast; the screen stays as
                // it is.
                showShortToast(getString(R.string.no_net_tip));
                break;
        }
    }

    @Override
    public void onFinish(OKHttpTask task, OKResponseResult result) {
        super.onFinish(task, result);
        // Closes the loading dialog from requestBurstFansAdd once the order task has finished.
        LoadingDialogManager.getInstance().dismiss();
    }

}
